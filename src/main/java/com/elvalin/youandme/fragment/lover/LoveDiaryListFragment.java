/*
 * Shows the couple's shared diary as a pull-to-refresh list, backed by a local database cache and
 * refreshed from the server. After the view is created, a worker thread reads the first cached
 * page and posts code 2 to the main-thread handler. Code 2 shows that page and requests the full
 * server list; a successful reload syncs the cache (code 3), fetches the list of diary operations,
 * deletes those entries from the database and then from memory (code 4). The shared in-memory list
 * backs the adapter and is changed on the main thread, while database work runs on short-lived
 * threads that report back through handler codes. Sorting by diary time or update time is kept in
 * preferences and reapplied after every merge.
 */
package com.elvalin.youandme.fragment.lover;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elvalin.youandme.R;
import com.elvalin.youandme.adapter.DiaryListAdapter;
import com.elvalin.youandme.first.base.entity.in.DiaryOpListParams;
import com.elvalin.youandme.first.base.entity.out.BaseInfo;
import com.elvalin.youandme.first.base.entity.out.DiaryList;
import com.elvalin.youandme.first.base.entity.out.DiaryListInfo;
import com.elvalin.youandme.first.base.entity.out.DiaryOpList;
import com.elvalin.youandme.first.base.entity.out.DiaryOpListInfo;
import com.elvalin.youandme.first.base.entity.out.LoverLimitDiaryList;
import com.elvalin.youandme.fragment.BaseFragment;
import com.elvalin.youandme.fragment.first;
import com.elvalin.youandme.fragmentdeveloper.MyApplication;
import com.elvalin.youandme.lib.network.ApiClient;
import com.elvalin.youandme.lib.network.RequestListener;
import com.elvalin.youandme.lib.util.StatisticsReporter;
import com.elvalin.youandme.lib.util.config.DefaultConfig;
import com.elvalin.youandme.lib.util.config.prefs.AppPrefs;
import com.elvalin.youandme.util.DiaryListDao;
import com.elvalin.youandme.util.channel.AppUpdater;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Description: fragment-情侣日志列表
 */
public class LoveDiaryListFragment extends BaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView> {

    /**
     * Cached row count from the database, refreshed on each offline page load to work out how many
     * local pages exist.
     */
    private int totalCount;

    private View rootView;

    // data =================================================
    private DiaryListDao diaryCache;
    /**
     * One-based number of the next local page to read; it starts at 1 and is advanced only when a
     * page is read or shown.
     */
    private int pageIndex;

    /**
     * Id returned by the write or edit screen, used by the add and update callbacks to pick that
     * one entry out of the server list.
     */
    private String currentDiaryId;
    private DiaryListAdapter diaryListAdapter;
    private List<DiaryList> diaryList;
    /**
     * 0 sorts by diary time, 1 by update time; sortDiaries re-reads it from preferences, so the
     * stored value is the one that counts.
     */
    private int sortType;

    private SharedPreferences preferences;
    /**
     * Used for full reloads, while loverLimitDiaryListParams alone receives the last-diary id
     * cursor for paging, so that cursor never reaches a reload request.
     */
    private LoverLimitDiaryList loverDiaryListParams;
    private LoverLimitDiaryList loverLimitDiaryListParams;

    // UI ====================================================

    private PullToRefreshListView diaryListView;
    private RelativeLayout sortArrowLayout;
    private RelativeLayout writeButtonLayout;
    private PopupWindow sortPopup;
    private Button sortByContentButton;
    private Button sortByTimeButton;
    private RelativeLayout backButton;

    /**
     * Built with the no-argument constructor on the thread that creates the fragment, so every
     * message code is handled on the main thread, where the adapter's list may be changed: 0 and 1
     * end an offline page load, 2 follows the first cache read, 3 follows a cache sync, 4 follows
     * database pruning, 5 follows a single-row write.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                case 0: // 加载下一页本地数据完毕

                    // The page is appended here rather than in the worker thread because diaryList
                    // backs the adapter.
                    diaryList.addAll((List<DiaryList>) msg.obj);
                    diaryListView.onRefreshComplete();

                    refreshAdapter();
                    break;
                // Sent when the offline cache has no further page, so only the footer spinner
                // needs stopping.
                case 1: // 加载下一页本地数据完毕

                    diaryListView.onRefreshComplete();

                    break;
                case 2: // 加载本地数据完毕

                    // The worker thread has already replaced diaryList with the first cached page;
                    // an empty cache leaves the adapter unset and the sort arrow hidden until
                    // server data arrives.
                    if (diaryList != null && diaryList.size() != 0) {
                        updateSortArrowVisibility();
                        // The first cached page was just shown, so the next offline load must
                        // start from page 2.
                        pageIndex++;
                        diaryListAdapter = new DiaryListAdapter(diaryList, getActivity());
                        diaryListView.setAdapter(diaryListAdapter);
                    }
                    loverDiaryListParams.setSortType(sortType);
                    sortDiaries();
                    // The server reload runs whether or not the cache had data, so the cached page
                    // is only a placeholder until DiaryListReloadCallback replaces it.
                    new ApiClient(true).request(loverDiaryListParams, DiaryListInfo.class, LoveDiaryListFragment.this,
                            false, "Lover/diaryList", new DiaryListReloadCallback());
                    break;
                // The cache now matches the last server list, so the owner's list of diary
                // operations is fetched next to drop the entries it names.
                case 3: // 本地数据更新成功

                    DiaryOpListParams diaryParams = new DiaryOpListParams();
                    diaryParams.setOwner(DefaultConfig.getInstance().getCurrentFriend().getUserId());
                    new ApiClient(true).request(diaryParams, DiaryOpListInfo.class, LoveDiaryListFragment.this, false,
                            "Lover/diaryOpList", new DiaryOpListCallback());

                    break;
                // The database rows were already deleted on the worker thread; this drops the
                // matching entries from memory by id, for example ops naming ids B and D turn
                // A,B,C,D into A,C.
                case 4: // 删除被操作的记录完毕

                    Iterator<DiaryList> itr = diaryList.iterator();
                    while (itr.hasNext()) {
                        DiaryList diary = itr.next();

                        for (DiaryOpList op : (List<DiaryOpList>) msg.obj) {
                            if (diary.getDiaryId().equals(op.getDiaryId())) {
                                itr.remove();
                                break;
                            }
                        }
                    }
                    // A pull refresh that added entries ends here, at the end of the save, op-list
                    // and prune chain, rather than in its own callback.
                    if (diaryListView.isRefreshing()) {
                        diaryListView.onRefreshComplete();
                    }
                    refreshAdapter();
                    break;
                // Posted after DiaryUpdateThread writes one row, so the view redraws only once the
                // row is stored.
                case 5:// 更新本地日志记录成功

                    refreshAdapter();

                default:
                    break;
            }
        }
    };


    /**<p>
     * 从本地缓存中删除已被操作的日志记录
     */
    private void removeOperatedDiaries(List<DiaryOpList> diaryOps) {

        // Reads every cached row, so the cost grows with the cache size; the local name shadows
        // the DAO field, hence the explicit this.diaryCache for deletes.
        List<DiaryList> diaryCache = this.diaryCache.getAll();

        if (diaryOps == null || diaryOps.size() == 0) {

            return;
        }

        if (diaryCache == null || diaryCache.size() == 0) {
            return;
        }

        // 在本地数据库删除对应的记录===
        Iterator<DiaryList> it = diaryCache.iterator();
        while (it.hasNext()) {
            DiaryList diaryListItem = it.next();

            for (DiaryOpList opsItem : diaryOps) {

                if (diaryListItem.getDiaryId().equals(opsItem.getDiaryId())) {

                    // Each matching row is deleted by id, and the inner loop stops at the first
                    // matching op, so duplicate ops for one diary cause a single delete.
                    this.diaryCache.deleteById(diaryListItem.getDiaryId());

                    it.remove();

                    break;
                }
            }

        }
    }

    /**<p>
     * 将dp值转换成px
     */
    private int dpToPx(int dp) {
        // Example: at density 2.0, 100 dp gives 200 px and -75 dp gives -150 px; the cast drops
        // any fraction.
        return (int) ((getResources().getDisplayMetrics().density) * dp);// 显示器密度与dp相乘
    }

    /**<p>
     * 加载到的数据去重，去掉已在现有数据中的那部分
     */
    private List<DiaryList> filterNewDiaries(List<DiaryList> loadedDiaries) {
        // Entries already present, as judged by DiaryList.equals, are collected first and removed
        // afterwards, because removing during the for-each loop would break the iteration.
        List<DiaryList> temp = new ArrayList<>();

        for (DiaryList listItem : loadedDiaries) {
            if (this.diaryList.contains(listItem)) {
                temp.add(listItem);
            }
        }
        // Changes the caller's list in place; the callers ignore the return value and keep using
        // their own list after this call.
        loadedDiaries.removeAll(temp);

        return loadedDiaries;
    }

    /**<p>
     * 加载本地数据，跟本地数据库连接
     */
    private void initData() {
        // Holds the saved sort choice; "sortType" defaults to 0, sorting by diary time.
        preferences = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);

        // 初始化排序方式===
        sortType = preferences.getInt("sortType", 0);

        diaryCache = DiaryListDao.getInstance();
        // Paging restarts at 1 whenever the fragment is created, even though the cache itself
        // persists.
        pageIndex = 1;
        diaryList = new ArrayList<>();
        loverDiaryListParams = new LoverLimitDiaryList();
        loverLimitDiaryListParams = new LoverLimitDiaryList();
    }

    /**<p>
     * 设置刷新时的文本
     */
    private void setRefreshLabels() {

        // getResources needs the fragment to be attached, so fixed labels are used when it is not.
        if (!isAdded()) {
            ILoadingLayout topLoadingLayout = diaryListView.getLoadingLayoutProxy(true, false);
            topLoadingLayout.setPullLabel("下拉刷新...");
            topLoadingLayout.setRefreshingLabel("正在刷新...");
            topLoadingLayout.setReleaseLabel("放开刷新...");

            ILoadingLayout bottomLoadingLayout = diaryListView.getLoadingLayoutProxy(false, true);

            bottomLoadingLayout.setPullLabel("上拉加载...");
            bottomLoadingLayout.setRefreshingLabel("正在加载更多...");
            bottomLoadingLayout.setReleaseLabel("放开加载...");
        } else {

            ILoadingLayout topLoadingLayout = diaryListView.getLoadingLayoutProxy(true, false);
            topLoadingLayout.setPullLabel(getResources().getString(R.string.download_pull_refresh));
            topLoadingLayout.setRefreshingLabel(getResources().getString(R.string.download_refreshing));
            topLoadingLayout.setReleaseLabel(getResources().getString(R.string.download_release_refresh));

            ILoadingLayout bottomLoadingLayout = diaryListView.getLoadingLayoutProxy(false, true);

            bottomLoadingLayout.setPullLabel(getResources().getString(R.string.download_pullup_refresh));
            bottomLoadingLayout.setRefreshingLabel(getResources().getString(R.string.download_refreshing_load));
            bottomLoadingLayout.setReleaseLabel(getResources().getString(R.string.download_release_load));
        }
    }

    /**<p>
     * 设置监听器
     */
    private void setListeners() {
        backButton.setOnClickListener(this);
        sortArrowLayout.setOnClickListener(this);
        writeButtonLayout.setOnClickListener(this);
        diaryListView.setOnItemClickListener(this);
        diaryListView.setOnRefreshListener(this);
    }

    /**<p>
     * 设置页面各控件
     */
    private void initViews() {
        rootView.findViewById(R.id.rl_home_addfriendtip).setVisibility(View.GONE);
        backButton = (RelativeLayout) rootView.findViewById(R.id.rl_title_left);
        TextView tv_title = (TextView) rootView.findViewById(R.id.tv_title);
        tv_title.setText(R.string.lover_diary);
        sortArrowLayout = (RelativeLayout) rootView.findViewById(R.id.rl_title_right1);
        sortArrowLayout.setVisibility(View.GONE);
        writeButtonLayout = (RelativeLayout) rootView.findViewById(R.id.rl_title_right2);
        diaryListView = (PullToRefreshListView) rootView.findViewById(R.id.lv_diary_list);
    }

    /**<p>
     * 判断网络是否已经连接
     */
    public static boolean isNetworkConnected() {
        Context ctx = MyApplication.instance().getApplicationContext();
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = cm.getActiveNetworkInfo();

        // Only Wi-Fi and mobile connections count as online; any other active type, or none at
        // all, sends paging to the local cache.
        if (mNetworkInfo != null) {

            if (mNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return true;
            } else if (mNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                return true;
            } else {
                return false;
            }
        }

        return false;
    }

    /**<p>
     * 加载下一页日志数据
     */
    private void loadMoreDiaries() {
        boolean connected = isNetworkConnected();

        if (connected) { // 网络已连接

            // With nothing loaded there is no last id to page from, so the footer spinner is
            // simply stopped.
            if (diaryList == null || diaryList.size() == 0) {
                refreshAdapter();
                diaryListView.onRefreshComplete();

            } else { // 从最后一条日志之后加载

                // The last shown diary's id serves as the server cursor, so the next page follows
                // whatever sort order is currently displayed.
                loverLimitDiaryListParams.setDiaryId(diaryList.get(diaryList.size() - 1).getDiaryId());
                loverLimitDiaryListParams.setSortType(sortType);
                ApiClient apiClient = new ApiClient(true);
                apiClient.request(loverLimitDiaryListParams, DiaryListInfo.class, this, false, "Lover/diaryList",
                        new DiaryPageCallback());
            }

        } else { // 网络未连接

            // Offline paging reads the database on a worker thread, which then posts code 0 or 1.
            new LoadNextLocalPageThread().start();
        }
    }

    /**<p>
     * 加载下一页本地数据
     */
    private void loadNextLocalPage() {

        totalCount = diaryCache.count();
        if (totalCount != 0) {
            // 有缓存
            int pcount = totalCount % 20 == 0 ? totalCount / 20 : totalCount / 20 + 1;
            // Pages hold 20 rows, rounded up: 45 rows give 45 % 20 = 5, so 45 / 20 + 1 = 3 pages,
            // and pageIndex 3 is the last one served; an empty cache posts nothing.
            if (pageIndex <= pcount) { // 有下一页数据===
                List<DiaryList> datas = diaryCache.getPage(pageIndex);

                // The list backs the adapter, so the page is appended on the main thread (code 0).
                pageIndex++;
                handler.obtainMessage(0, datas).sendToTarget();
            } else { // 已经到达最后一页===
                handler.sendEmptyMessage(1);
            }
        }
    }

    /**<p>
     * 显示适配器
     */
    private void refreshAdapter() {

        // The first call that finds data creates the adapter over the shared list; later calls
        // only notify, since the adapter holds that same list object.
        if (diaryListAdapter == null) {
            if (diaryList != null && diaryList.size() != 0) {

                diaryListAdapter = new DiaryListAdapter(diaryList, getActivity());
                diaryListView.setAdapter(diaryListAdapter);
            }

        } else {

            diaryListAdapter.notifyDataSetChanged();

            updateSortArrowVisibility();
        }
    }

    /**<p>
     * 更新加载更多控件
     */
    private void updateFooterMode() {

        // An empty list allows only pull-down, because paging needs a last entry to continue from.
        if (diaryList.size() == 0) {
            diaryListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

            ILoadingLayout topLoadingLayout = diaryListView.getLoadingLayoutProxy(true, false);
            topLoadingLayout.setPullLabel(getResources().getString(R.string.download_pull_refresh));
            topLoadingLayout.setRefreshingLabel(getResources().getString(R.string.download_refreshing));
            topLoadingLayout.setReleaseLabel(getResources().getString(R.string.download_release_refresh));

        } else {
            diaryListView.setMode(PullToRefreshBase.Mode.BOTH);
            this.setRefreshLabels();
        }

        updateSortArrowVisibility();
    }

    /**<p>
     * 选择排序模式
     */
    private boolean onSortOptionSelected(View v) {
        // The popup is dismissed and the choice saved even when the same option is tapped again;
        // only a real change returns true, and only then does onClick re-sort.
        boolean isSortTypeChanged = false;
        switch (v.getId()) {
            case R.id.btn_sort_by_time:
                StatisticsReporter.reportEvent("按记录时间排序");
                if (sortType != 1) {
                    sortByTimeButton.setTextColor(Color.argb(255, 219, 59, 59));
                    sortByContentButton.setTextColor(Color.argb(66, 0, 0, 0));
                    sortType = 1;
                    isSortTypeChanged = true;
                }
                break;

            case R.id.btn_sort_by_content:

                StatisticsReporter.reportEvent("按内容时间排序");
                if (sortType != 0) {

                    sortByContentButton.setTextColor(Color.argb(255, 219, 59, 59));
                    sortByTimeButton.setTextColor(Color.argb(66, 0, 0, 0));
                    sortType = 0;

                    isSortTypeChanged = true;
                }
                break;

            default:
                break;
        }

        sortPopup.dismiss();

        // commit is synchronous, so the new value is already stored when onClick calls
        // sortDiaries, which reads it back from preferences.
        preferences.edit().putInt("sortType", sortType).commit();
        return isSortTypeChanged;
    }

    /**<p>
     * 根据当前排序方式设置排序按钮颜色
     */
    private void updateSortButtonColors() {
        switch (sortType) {
            case 0:
                sortByContentButton.setTextColor(Color.argb(255, 219, 59, 59));
                sortByTimeButton.setTextColor(Color.argb(66, 0, 0, 0));
                break;
            case 1:
                sortByContentButton.setTextColor(Color.argb(66, 0, 0, 0));
                sortByTimeButton.setTextColor(Color.argb(255, 219, 59, 59));
                break;
            default:
                break;
        }
    }

    /**<p>
     * 更新排序器视图
     */
    private void updateSortArrowVisibility() {
        // Sorting changes nothing with fewer than two entries, so the arrow is hidden for zero or
        // one.
        if (diaryList.size() == 0 || diaryList.size() == 1) {
            sortArrowLayout.setVisibility(View.GONE);
        } else {
            sortArrowLayout.setVisibility(View.VISIBLE);
        }

    }

    /**<p>
     * 打开分类选择
     */
    private void showSortPopup() {
        // The popup and its two buttons are created once and reused; both buttons route back
        // through onClick.
        if (sortPopup == null) {
            View view = View.inflate(getActivity(), R.layout.dialog_sort_diary, null);
            // The final true makes the popup focusable, so it takes input while it is shown.
            sortPopup = new PopupWindow(view, dpToPx(100), dpToPx(100), true);
            sortPopup.setTouchable(true);
            sortPopup.setBackgroundDrawable(new BitmapDrawable());
            sortByContentButton = (Button) view.findViewById(R.id.btn_sort_by_content);
            sortByTimeButton = (Button) view.findViewById(R.id.btn_sort_by_time);
            sortByContentButton.setOnClickListener(this);
            sortByTimeButton.setOnClickListener(this);
        }

        updateSortButtonColors();

        // A -75 dp x-offset shifts the 100 dp popup to the left of the arrow's left edge.
        sortPopup.showAsDropDown(sortArrowLayout, dpToPx(-75), 0);
    }

    /**<p>
     * 取排序方式之后就调用这个排序
     */
    private void sortDiaries() {

        if (diaryList == null || diaryList.size() == 0) {

            return;
        }
        // Re-reading the preference keeps the field in step with whatever onSortOptionSelected
        // just committed.
        sortType = preferences.getInt("sortType", 0);
        switch (sortType) {
            case 0: // 按内容时间排序
                Collections.sort(diaryList, new Comparator<DiaryList>() {
                    @Override
                    public int compare(DiaryList lhs, DiaryList rhs) {
                        long date1 = (parseTime(lhs.getDiaryTime()));
                        // Comparing rhs to lhs gives newest first: lhs 1000 and rhs 2000 yields a
                        // positive result, so rhs is placed first; a time that fails to parse
                        // becomes 0 and sinks to the end.
                        return Long.valueOf(parseTime(rhs.getDiaryTime())).compareTo(date1);

                    }
                });

                break;
            case 1: // 按记录时间排序
                Collections.sort(diaryList, new Comparator<DiaryList>() {
                    @Override
                    public int compare(DiaryList lhs, DiaryList rhs) {
                        // Same descending rule, applied to the update time instead of the diary
                        // time.
                        long date1 = (parseTime(lhs.getUpdateTime()));
                        return Long.valueOf(parseTime(rhs.getUpdateTime())).compareTo(date1);

                    }
                });
                break;

            default:
                break;
        }

    }

    /**
     * Writes a server list into the cache off the main thread, then posts code 3 to start the
     * op-list fetch.
     */
    class SaveDiariesThread extends Thread {
        private List<DiaryList> diaries;

        public SaveDiariesThread(List<DiaryList> diaries) {
            this.diaries = diaries;
        }

        @Override
        public void run() {

            // Callers pass either the full list or only the newly merged entries; what sync keeps
            // or drops is decided by the DAO.
            diaryCache.sync(diaries);

            handler.sendEmptyMessage(3);
        }

    }
    /**<p>
     * 合并日志记录
     */
    private void mergeDiaries(List<DiaryList> diaries) {

        // Entries that share an id with an incoming diary are collected first, so the server's
        // copy replaces the older one instead of showing up twice.
        List<DiaryList> stash = new ArrayList<>();

        for (DiaryList last : diaries) {

            for (int i = 0; i < diaryList.size(); i++) {

                String lastDiaryId = last.getDiaryId();
                String theDiaryId = diaryList.get(i).getDiaryId();

                if (theDiaryId.equals(lastDiaryId)) {
                    stash.add(diaryList.get(i));
                    break;
                }
            }
        }

        diaryList.removeAll(stash);
        diaryList.addAll(diaries);

        // 取排序方式===
        sortDiaries();
    }

    /**<p>
     * 加载本地情侣日志数据
     */
    class LoadLocalDiariesThread extends Thread {

        @Override
        public void run() {
            // Replaces the list reference from a worker thread; the adapter is built from it only
            // afterwards, in code 2 on the main thread.
            diaryList = diaryCache.getPage(pageIndex);

            handler.sendEmptyMessage(2);
        }

    }

    /**<p>
     * 加载下一页
     */
    class LoadNextLocalPageThread extends Thread {

        @Override
        public void run() {

            loadNextLocalPage();
        }

    }
    
	/**<p>
	 * 写入或更新本地日志记录的线程
	 *
	 */
    class DiaryUpdateThread extends Thread {

        /**
         * The row to write; insert picks between a new row and an update keyed by diary id.
         */
        private DiaryList diary;
        private boolean insert;

        public DiaryUpdateThread(DiaryList diary, boolean insert) {
            this.diary = diary;
            this.insert = insert;
        }

        @Override
        public void run() {

            if (insert) {
                diaryCache.insert(diary);
            } else {
                diaryCache.update(diary.getDiaryId(), diary);
            }

            // The view is refreshed only after the row is stored, through code 5.
            handler.sendEmptyMessage(5);

            super.run();
        }

    }
    
    /**<p>
     * 移除操作的日志记录线程
     *
     */
    class RemoveOperatedDiariesThread extends Thread {

        private List<DiaryOpList> diaryOps;

        public RemoveOperatedDiariesThread(List<DiaryOpList> diaryOps) {
            this.diaryOps = diaryOps;
        }

        @Override
        public void run() {

            // Prunes the database, then posts 4, which prunes the in-memory list on the main
            // thread (it backs the adapter) and redraws.
            removeOperatedDiaries(diaryOps);

            handler.obtainMessage(4, diaryOps).sendToTarget();
        }
    }

    /**
     * A fresh formatter is created on each call, since SimpleDateFormat instances are not safe to
     * share; it is used by the sort comparators.
     */
    public long parseTime(String time) {

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        // An unparseable time falls back to 0, so that entry is sorted as the oldest.
        long stamp = 0;
        try {
            Date date = format.parse(time);
            stamp = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return stamp;

    }

    /**<p>
     * 页面返回
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        System.out.println(resultCode + ":" + requestCode + "-----------------------------onActivityResult");

        // Results without a "diaryId" extra are ignored, whatever their request or result code.
        if (data != null) {
            String diaryId = data.getStringExtra("diaryId");

            if (diaryId != null) {

                currentDiaryId = diaryId;

                switch (requestCode) {
                    // 添加日志后的数据
                    case 100:
                        // The sort type sent with a request selects the server's order; 1 is the
                        // update-time order, the same value used for update-time sorting here.
                        loverDiaryListParams.setSortType(1);
                        ApiClient apiClient = new ApiClient(true);
                        apiClient.request(loverDiaryListParams, DiaryListInfo.class, this, false, "Lover/diaryList",
                                new AddDiaryCallback());
                        break;
                    // 更新日志后的数据
                    case 101:

                        switch (resultCode) {
                            case 10001:// 日记被删除

                                // Nothing can be removed from an empty list, so the reload and
                                // refresh are skipped.
                                if (diaryList == null || diaryList.size() == 0) {

                                    break;
                                }
                                Iterator<DiaryList> itr = diaryList.iterator();
                                while (itr.hasNext()) {
                                    DiaryList next = itr.next();
                                    if (next.getDiaryId().equals(diaryId)) {
                                        itr.remove();
                                        break;
                                    }
                                }

                                // After a delete that leaves fewer than 6 entries, the next page
                                // is fetched so the list keeps some content.
                                if (diaryList.size() < 6) {
                                    this.refreshAdapter();
                                    loadMoreDiaries();

                                } else {
                                    this.refreshAdapter();
                                }
                                break;
                            case 10003:// 日记被阅读

                                String me = DefaultConfig.getInstance().getMe().getUserId();

                                // A diary is marked read only when someone other than the current
                                // user wrote it; the flag is then stored through
                                // DiaryUpdateThread, whose code 5 redraws the list.
                                for (DiaryList item : diaryList) {

                                    // 只标记对方写的日志
                                    if (!item.getCreator().equals(me) && item.getDiaryId().equals(this.currentDiaryId)) {
                                        item.setRead("1");
                                        new DiaryUpdateThread(item, false).start();
                                        break;
                                    }

                                }
                                break;
                            default:
                                // Any other result for an edit re-fetches the list and replaces
                                // the edited entry by id.
                                loverDiaryListParams.setSortType(1);
                                ApiClient la = new ApiClient(true);
                                la.request(loverDiaryListParams, DiaryListInfo.class, this, false, "Lover/diaryList",
                                        new UpdateDiaryCallback());

                                break;
                        }

                        break;
                    default:
                        break;
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

	/**<p>
	 * 页面点击事件
	 *
	 */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_title_left: // 返回
                getActivity().finish();
                break;
            case R.id.rl_title_right1: // 排序
                showSortPopup();
                break;
            case R.id.rl_title_right2: // 写日志
			    // Request code 100 routes the result to the add branch in onActivityResult.
			    startActivityForResult(MyApplication.getIntent(first.id.love_diary_write), 100);
                break;
            case R.id.btn_sort_by_content:
            case R.id.btn_sort_by_time:
                if (onSortOptionSelected(v)) {
                    sortDiaries();

                    if (diaryListAdapter != null) {
                        diaryListAdapter.notifyDataSetChanged();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fields are set up before super and before any view callback runs, since
        // onViewCreated's worker thread and the handler depend on them.
        initData();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        StatisticsReporter.reportEvent("进入情侣笔记");
        rootView = resourceInflate(inflater, R.layout.fragment_lover_list, getClass(), container);
        return rootView;
    }

	/**<p>
	 * item点击监听
	 *
	 */
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Intent intent = MyApplication.getIntent(first.id.diary_update);
		Bundle bundle = new Bundle();
        // The list view counts its refresh header as position 0, so subtracting 1 maps position 1
        // to the first diary.
        bundle.putSerializable("update", diaryList.get(arg2-1));
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Request code 101 routes the result to the edit branch in onActivityResult.
		this.startActivityForResult(intent, 101);
	}

	/**<p>
	 * 列表刷新监听
	 *
	 */
    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down asks for the list from the start, with no diary cursor set.
        if (diaryListView.isHeaderShown()) {
            loverDiaryListParams.setSortType(sortType);
            ApiClient apiClient = new ApiClient(true);
            apiClient.request(loverDiaryListParams, DiaryListInfo.class, this, false, "Lover/diaryList",
                    new RefreshDiaryCallback());
        }

        if (diaryListView.isFooterShown()) {
            loadMoreDiaries();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Views must exist before the loader thread starts, because its code 2 sets the adapter on
        // diaryListView.
        initViews();
        new LoadLocalDiariesThread().start();
        setListeners();
        super.onViewCreated(view, savedInstanceState);
    }

    class DiaryListReloadCallback extends RequestListener {

        @Override
        public void onFailed(Throwable arg0, String arg1, ApiClient arg2) {
            Toast.makeText(getActivity(), R.string.network_err, Toast.LENGTH_SHORT).show();

            updateFooterMode();
        }

        @Override
        public void onSucc(BaseInfo result) {

            // A reason of 1 marks success; any other value leaves the cached page shown and only
            // updates the footer mode.
            if (result.reason == 1) {
                List<DiaryList> diaries = ((DiaryListInfo) result).getDiaryList();
                if (diaries == null || diaries.size() == 0) {
                    // An empty server list also clears the database table, so the next start shows
                    // nothing cached.
                    diaryList.clear();
                    diaryCache.clearTable();
                    refreshAdapter();
                    // The toasts need a live activity, so they are skipped once the fragment is
                    // detached.
                    if (getActivity() == null) return ;
                    // The message text depends on a valid user token together with the app's
                    // channel metadata being "gov".
                    if (AppPrefs.isUserTokenValid() &&
                            AppUpdater.getMetaData(MyApplication.instance().getApplicationContext(),"UMENG_CHANNEL").equalsIgnoreCase("gov")){
                        Toast.makeText(getActivity(), "你的日记是空的，快来记录难忘的回忆吧~", Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(getActivity(), R.string.lover_diary_noresult, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // The server list replaces the cached page entirely; the cache is synced to
                    // match on a worker thread.
                    diaryList.clear();
                    diaryList.addAll(diaries);
                    sortDiaries();
                    new SaveDiariesThread(diaries).start();
                }

            }

            updateFooterMode();
        }

    }

    class RefreshDiaryCallback extends RequestListener {

        @Override
        public void onFailed(Throwable arg0, String arg1, ApiClient arg2) {
            diaryListView.onRefreshComplete();
            Toast.makeText(getActivity(), R.string.network_err, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onSucc(BaseInfo result) {

            if (result.reason == 1) {
                List<DiaryList> diaries = ((DiaryListInfo) result).getDiaryList();
                if (diaries == null || diaries.size() == 0) {
                    diaryList.clear();
                    diaryCache.clearTable();
                    refreshAdapter();
                    diaryListView.onRefreshComplete();

                    Toast.makeText(getActivity(), R.string.diary_list_empty, Toast.LENGTH_SHORT).show();
                } else {
                    // With nothing shown, the whole server list is taken and the entire merged
                    // list is saved.
                    if (diaryList.size() == 0) {

                        diaryList.addAll(diaries);
                        sortDiaries();

                        new SaveDiariesThread(diaryList).start();
                    } else {

                        // Entries already shown are removed in place; if none remain the spinner
                        // stops here, otherwise merging and saving end it later through code 4 or
                        // the op-list failure path.
                        filterNewDiaries(diaries);
                        if (diaries == null || diaries.size() == 0) {
                            diaryListView.onRefreshComplete();
                        } else {

                            mergeDiaries(diaries);
                            new SaveDiariesThread(diaries).start();
                        }

                    }
                }

            } else {
                // A failed status still has to stop the spinner, since no save chain will run.
                diaryListView.onRefreshComplete();
            }
        }
    }
    // 添加日志的回调===
    class AddDiaryCallback extends RequestListener {

        @Override
        public void onFailed(Throwable arg0, String arg1, ApiClient arg2) {
            Toast.makeText(getActivity(), R.string.network_err, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onSucc(BaseInfo result) {
            // The list is re-fetched, and only the entry with the id returned by the write screen
            // is added and inserted into the cache; the redraw comes from code 5.
            if (result.reason == 1) {
                List<DiaryList> diaries = ((DiaryListInfo) result).getDiaryList();

                for (DiaryList item : diaries) {

                    if (item.getDiaryId().equals(currentDiaryId)) {
                        diaryList.add(item);
                        sortDiaries();
                        new DiaryUpdateThread(item, true).start();
                        break;
                    }
                }
            }
        }

    }

    // 更改日志的回调===
    class UpdateDiaryCallback extends RequestListener {

        @Override
        public void onFailed(Throwable arg0, String arg1, ApiClient arg2) {
            Toast.makeText(getActivity(), R.string.network_err, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onSucc(BaseInfo result) {
            if (result.reason == 1) {
                List<DiaryList> diaries = ((DiaryListInfo) result).getDiaryList();

                for (DiaryList item : diaries) {

                    if (item.getDiaryId().equals(currentDiaryId)) {

                        // The old copy of the edited diary is removed by id before the server copy
                        // is added, so it appears once.
                        Iterator<DiaryList> time = diaryList.iterator();
                        while (time.hasNext()) {
                            if (time.next().getDiaryId().equals(item.getDiaryId())) {
                                time.remove();
                                break;
                            }
                        }

                        diaryList.add(item);
                        sortDiaries();
                        new DiaryUpdateThread(item, false).start();

                        break;
                    }
                }
            }

        }

    }
    class DiaryOpListCallback extends RequestListener {

        @Override
        public void onFailed(Throwable arg0, String arg1, ApiClient arg2) {
            // Without the op list nothing is pruned, but the spinner still has to stop and the
            // list still has to be redrawn.
            if (diaryListView.isRefreshing()) {
                diaryListView.onRefreshComplete();
            }
            refreshAdapter();
        }

        @Override
        public void onSucc(BaseInfo result) {

            if (result.reason == 1) {

                List<DiaryOpList> diaryOps = ((DiaryOpListInfo) result).getDiaryOpList();

                // Pruning runs on a worker thread, which then posts code 4 to update memory and
                // the view.
                new RemoveOperatedDiariesThread(diaryOps).start();
            } else {
                if (diaryListView.isRefreshing()) {
                    diaryListView.onRefreshComplete();
                }
                refreshAdapter();
            }
        }

    }

    class DiaryPageCallback extends RequestListener {
        @Override
        public void onFailed(Throwable arg0, String arg1, ApiClient arg2) {
            diaryListView.onRefreshComplete();
            Toast.makeText(getActivity(), R.string.network_err, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onSucc(BaseInfo result) {
            // Same merge rules as a pull-down refresh, but applied to the page that follows the
            // last shown diary.
            if (result.reason == 1) {
                List<DiaryList> diaries = ((DiaryListInfo) result).getDiaryList();

                if (diaries == null || diaries.size() == 0) {// 加载日志为空

                    refreshAdapter();
                    diaryListView.onRefreshComplete();
                } else { // 加载日志成功

                    if (diaryList.size() == 0) {

                        diaryList.addAll(diaries);
                        sortDiaries();

                        new SaveDiariesThread(diaryList).start();
                    } else {

                        // Entries already shown are dropped in place; when all were known, the
                        // footer spinner stops here and nothing is saved.
                        filterNewDiaries(diaries);
                        if (diaries == null || diaries.size() == 0) {
                            diaryListView.onRefreshComplete();
                        } else {
                            mergeDiaries(diaries);

                            new SaveDiariesThread(diaries).start();
                        }

                    }
                }
            } else {
                diaryListView.onRefreshComplete();
            }

        }
    }
}
