/*
 * Shows the current user's land-marker visit log in a swipeable list, with a hand-built
 * pull-to-refresh header and a multi-select delete mode. Entries are read from a per-user JSON
 * cache, wrapped as beans and sorted newest first. A pull past the threshold calls the server,
 * merges the reply into the cache and refills the same list. Single deletes from the swipe menu
 * and batch deletes from edit mode are written to the cache, then removed from the in-memory list.
 * The edit button's text and the editMode flag together hold the mode. Tapping a row either
 * toggles its selection or returns its location to the calling activity.
 */
package com.elvalin.youandme.fragment.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.elvalin.youandme.R;
import com.elvalin.youandme.adapter.MarkerLogAdapter;
import com.elvalin.youandme.first.base.entity.in.BaseParams;
import com.elvalin.youandme.first.base.entity.out.BaseInfo;
import com.elvalin.youandme.first.base.entity.out.LandMarkerList;
import com.elvalin.youandme.first.base.entity.out.MapGetLandMarkerInfo;
import com.elvalin.youandme.first.base.entity.out.MapGetLandMarkerLogsInfo;
import com.elvalin.youandme.first.base.entity.out.MapLandMarkerLogList;
import com.elvalin.youandme.first.base.entity.out.MarkerLogListBean;
import com.elvalin.youandme.fragment.BaseFragment;
import com.elvalin.youandme.lib.network.ApiClient;
import com.elvalin.youandme.lib.network.RequestListener;
import com.elvalin.youandme.lib.util.JsonCacheHelper;
import com.elvalin.youandme.lib.util.ToastUtil;
import com.elvalin.youandme.lib.util.config.DefaultConfig;
import com.elvalin.youandme.util.ConfirmDialog;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class LandMarkerLogFragment extends BaseFragment implements
                                                        OnClickListener, OnItemClickListener, SwipeMenuListView.OnMenuItemClickListener, OnTouchListener {

    /**
     * List that shows the log beans; position 0 is the refresh header, so row n maps to logs index
     * n - 1.
     */
    private SwipeMenuListView menuListView;
    /**
     * Backing list shared with the adapter; it is cleared and refilled in place rather than
     * replaced.
     */
    private List<MarkerLogListBean> logs;
    private MarkerLogAdapter logAdapter;
    private TextView editButton;
    private Button deleteButton;
    private Button selectAllButton;
    private LinearLayout bottomBar;
    /**
     * Copied into every bean by enterEditMode, exitEditMode and selectAllLogs, so it must be set
     * before those are called.
     */
    private boolean editMode;
    /**
     * Beans ticked in edit mode, kept in step with each bean's selected flag by onItemClick and
     * selectAllLogs.
     */
    private List<MarkerLogListBean> selectedLogs;
    /**
     * Position reported by the swipe menu, read as a logs index when the single-delete dialog is
     * confirmed.
     */
    private int pendingDeletePosition;
    private ConfirmDialog deleteSelectedDialog;
    private ConfirmDialog deleteSingleDialog;

    private TextView headerText;
    private ImageView headerArrow;
    private ProgressBar headerProgress;
    private View headerView;
    /**
     * Distance in dp that the header covers; set to 50 in onCreateView before initViews converts
     * it to pixels.
     */
    private int pullThresholdDp;
    private int headerHeight;
    /**
     * Current top padding of the header: -headerHeight hides it, and 0 or more means the pull has
     * passed the threshold.
     */
    private int headerPaddingTop;
    private float lastTouchY;
    private float touchY;
    private float lastTouchX;
    private float touchX;
    /**
     * Running sum of vertical drag in pixels, applied to the arrow as degrees while pulling and
     * cleared to 0 on the view by resetHeader.
     */
    private float arrowRotation;
    /**
     * True from a release past the threshold until resetHeader runs; while true, releases do not
     * start another request.
     */
    private boolean loading;

    private void initSwipeMenu() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // Each row gets one red delete item 180 px wide; tapping it arrives in
                // onMenuItemClick.
                SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
                deleteItem.setBackground(getResources().getDrawable(R.drawable.selector_btn_red));
                deleteItem.setWidth(180);
                deleteItem.setTitle(R.string.delete);
                deleteItem.setTitleSize(18);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }
        };
        menuListView.setMenuCreator(creator);
        // The first cache load happens here, after the views exist, because it may hide the edit
        // button and reset the header.
        loadCachedLogs();
    }

    private void bindListeners() {
        menuListView.setOnItemClickListener(this);
        menuListView.setOnMenuItemClickListener(this);
        menuListView.setOnTouchListener(this);
        editButton.setOnClickListener(this);
        selectAllButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
    }

    private void initViews(View parentView) {
        editButton = (TextView) parentView.findViewById(R.id.rightbar_tv);
        editButton.setText(R.string.land_marker_delete);
        menuListView = (SwipeMenuListView) parentView.findViewById(R.id.data_list);
        selectAllButton = (Button) parentView.findViewById(R.id.select_all_but);
        deleteButton = (Button) parentView.findViewById(R.id.delete_but);
        bottomBar = (LinearLayout) parentView.findViewById(R.id.delete_bar);
        // The header is inflated separately and added to the list, so it scrolls with the rows and
        // sits at adapter position 0.
        headerView = View.inflate(getActivity(), R.layout.item_header_menu, null);
        headerText = (TextView) headerView.findViewById(R.id.status_tv);
        headerArrow = (ImageView) headerView.findViewById(R.id.img);
        headerProgress = (ProgressBar) headerView.findViewById(R.id.progressbar);
        menuListView.addHeaderView(headerView);
        // With 50 dp at a density of 2.0 this is 100 px, so the header starts with -100 px top
        // padding and stays out of view.
        headerHeight = dpToPx(pullThresholdDp);
        headerPaddingTop = -headerHeight;
        headerView.setPadding(0, headerPaddingTop, 0, 0);
    }

    /**
     * Rebuilds logs from this user's cache. The same list instance is reused, so the adapter's
     * reference stays valid. With no cache entry it resets the header, leaves the edit button
     * untouched and returns early.
     */
    private void loadCachedLogs() {
        if (logs == null) {
            logs = new ArrayList<>();
        } else {
            logs.clear();
        }
        // Cache entry keyed by the user id; a missing entry ends the method through the early
        // return below.
        MapGetLandMarkerLogsInfo targetResult = (MapGetLandMarkerLogsInfo) JsonCacheHelper.getInstance().parseInfo(
                DefaultConfig.getInstance().getMe().getUserId(), "JS_CACHE_GET_LAND_MARKER_LOGS", MapGetLandMarkerLogsInfo.class, "MapLandMarker");

        if (targetResult == null) {
            resetHeader();
            return;
        }

        List<MapLandMarkerLogList> savedLogs = targetResult.getLogList();
        if (savedLogs != null && savedLogs.size() != 0) {
            for (MapLandMarkerLogList logEntity : savedLogs) {
                MarkerLogListBean bean = new MarkerLogListBean(false, false, logEntity);
                logs.add(bean);
            }
            // Sorts newest first: for times 100 and 200, compare(100, 200) returns
            // 200.compareTo(100) > 0, so 200 comes first.
            Collections.sort(logs, new Comparator<MarkerLogListBean>() {

                @Override
                public int compare(MarkerLogListBean lhs, MarkerLogListBean rhs) {
                    Double timeA = Double.valueOf(lhs.getLog().getTime());
                    Double timeB = Double.valueOf(rhs.getLog().getTime());
                    return timeB.compareTo(timeA);
                }
            });
            // The adapter is created only once, around the shared logs list; later loads re-set it
            // and notify it.
            if (logAdapter == null) {
                logAdapter = new MarkerLogAdapter(getActivity(), logs);
                menuListView.setAdapter(logAdapter);
            } else {
                menuListView.setAdapter(logAdapter);
                logAdapter.notifyDataSetChanged();
            }
            resetHeader();
        } else {
            // An empty cached list hides the edit button so edit mode cannot be entered with
            // nothing to delete.
            editButton.setVisibility(View.GONE);
            resetHeader();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parentView = inflater.inflate(R.layout.fragment_swipe_listview, container, false);
        pullThresholdDp = 50;
        selectedLogs = new ArrayList<>();
        return parentView;
    }

    private void initDialogs() {
        deleteSelectedDialog = new ConfirmDialog(getActivity(), R.string.delete, R.string.cancel, R.string.are_sure_delete, new DeleteSelectedListener(), new CancelDialogListener());
        deleteSingleDialog = new ConfirmDialog(getActivity(), R.string.delete, R.string.cancel, R.string.are_sure_delete, new DeleteSingleListener(), new CancelDialogListener());
    }

    private void initUnreadState(View container) {
        // Clears the unread flag in two stores: the "config" preferences under userId +
        // "unreadLandMarkerLog", and the user object through its editor.
        getActivity().getSharedPreferences("config", Context.MODE_PRIVATE).edit()
                .putBoolean(DefaultConfig.getInstance().getMe().getUserId() + "unreadLandMarkerLog", false).commit();
        SharedPreferences.Editor lmkeditor = DefaultConfig.getInstance().getMe().BeginEditor();
        DefaultConfig.getInstance().getMe().setUnreadLandMarkLog(false);
        lmkeditor.commit();
        // Hides both badge views in the title bar, as this page counts as having read the log.
        View red_point = container.findViewById(R.id.left_tv);
        red_point.setVisibility(View.GONE);
        View number_tv = container.findViewById(R.id.right_tv);
        number_tv.setVisibility(View.GONE);
        RelativeLayout but = (RelativeLayout) container.findViewById(R.id.leftbar_rl);

        but.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back returns result code 1 with a null "entity" and "geoNone" true when the list
                // is empty.
                Intent i = getActivity().getIntent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("entity", null);
                bundle.putBoolean("geoNone", logs.size() == 0);
                i.putExtras(bundle);
                getActivity().setResult(1, i);
                getActivity().finish();
            }
        });
        TextView top_title = (TextView) container.findViewById(R.id.top_name);
        top_title.setText(R.string.land_marker_record);
    }

    /**
     * Pull-to-refresh request. A failure only resets the header. An empty server list falls back
     * to reloading the cache. New entries are prepended to the cached list, if any, and the merged list is
     * re-sorted by time and written back to the cache.
     */
    public void requestLandMarkLogs() {
        // Default params; the endpoint path and the "MapLandMarker" scope select the log request.
        BaseParams prm = new BaseParams();
        ApiClient client = new ApiClient(true, "MapLandMarker");
        client.request(prm, MapGetLandMarkerLogsInfo.class, this, false, "Marker/getLandMarkLog", new RequestListener() {
            @Override
            public void onFailed(Throwable t, String strMsg, ApiClient client) {
                // On failure only the header is reset; the list and cache keep their current
                // contents.
                resetHeader();
            }

            @Override
            public void onSucc(final BaseInfo InfoParent) {
                MapGetLandMarkerLogsInfo serverInfo = (MapGetLandMarkerLogsInfo)InfoParent;
                List<MapLandMarkerLogList> freshLogs = serverInfo.logList;
                if (freshLogs == null || freshLogs.size() == 0) {
                    // An empty reply reloads from the cache, which also resets the header.
                    loadCachedLogs();
                } else {
                    resetHeader();
                    String userID = DefaultConfig.getInstance().getMe().getUserId();
                    MapGetLandMarkerLogsInfo targetResult = (MapGetLandMarkerLogsInfo) JsonCacheHelper.getInstance()
                            .parseInfo(DefaultConfig.getInstance().getMe().getUserId(), "JS_CACHE_GET_LAND_MARKER_LOGS",
                                    MapGetLandMarkerLogsInfo.class, "MapLandMarker");
                    if (serverInfo.logList.size() <= 0) return;
                    // Orders the reply by the reverse of MapLandMarkerLogList's natural order
                    // before it is merged.
                    Collections.sort(serverInfo.logList, Collections.<MapLandMarkerLogList> reverseOrder());
                    if (targetResult == null) {
                        // With no cache yet, the server reply becomes the cached object; otherwise
                        // the reply is put ahead of the cached entries.
                        targetResult = serverInfo;
                    } else {
                        targetResult.logList.addAll(0, serverInfo.logList);
                    }
                    logs.clear();
                    for (MapLandMarkerLogList logEntity : targetResult.logList) {
                        MarkerLogListBean bean = new MarkerLogListBean(false, false, logEntity);
                        logs.add(bean);
                    }
                    // Same newest-first sort as loadCachedLogs, so the merge order above does not
                    // decide the display order.
                    Collections.sort(logs, new Comparator<MarkerLogListBean>() {
                        @Override
                        public int compare(MarkerLogListBean lhs, MarkerLogListBean rhs) {
                            Double timeA = Double.valueOf(lhs.getLog().getTime());
                            Double timeB = Double.valueOf(rhs.getLog().getTime());
                            return timeB.compareTo(timeA);
                        }
                    });
                    if (logAdapter == null) {
                        logAdapter = new MarkerLogAdapter(getActivity(), logs);
                    }
                    menuListView.setAdapter(logAdapter);
                    logAdapter.notifyDataSetChanged();
                    // Writes the merged list back so later cache reads, including deletions, see
                    // the new entries.
                    JsonCacheHelper.getInstance().putScopedInfo(userID, "JS_CACHE_GET_LAND_MARKER_LOGS", targetResult);

                    editButton.setText(R.string.land_marker_delete);
                    // The edit button is shown again here, since an earlier empty load may have
                    // hidden it.
                    editButton.setVisibility(View.VISIBLE);
                    if (targetResult.logList.size() > 0) {
                        // The same merged object is also stored under a second key while it holds
                        // entries.
                        JsonCacheHelper.getInstance().putScopedInfo(userID, "JS_CACHE_NewLandMarkNotify", targetResult);
                    }
                }
            }

        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initViews needs pullThresholdDp from onCreateView, and initSwipeMenu
        // loads data that resetHeader and the edit button depend on.
        initUnreadState(view);
        initViews(view);
        initSwipeMenu();
        initDialogs();
        bindListeners();
    }

    class DeleteSingleListener implements ConfirmDialog.OnConfirmListener {
        @Override
        public void onConfirm(ConfirmDialog dialog) {
            // The cache is updated first; the in-memory list is then searched for the same
            // coordinates.
            MapLandMarkerLogList targetLog = logs.get(pendingDeletePosition).getLog();
            removeLogFromCache(targetLog);
            Iterator<MarkerLogListBean> iterator = logs.iterator();
            while (iterator.hasNext()) {
                MarkerLogListBean item = iterator.next();
                MapLandMarkerLogList possiblelog = item.getLog();
                // A log is matched by equal latitude and longitude only, and the loop stops at the
                // first match.
                if (possiblelog.getLat().equals(targetLog.getLat())
                        && possiblelog.getLng().equals(targetLog.getLng())) {
                    iterator.remove();
                    break;
                }
            }
            menuListView.setAdapter(logAdapter);
            logAdapter.notifyDataSetChanged();
            dialog.dismiss();
            // Once the last log is gone the edit button is hidden; otherwise its label is
            // restored.
            if (logs.size() == 0) {
                editButton.setVisibility(View.GONE);
            } else {
                editButton.setText(R.string.land_marker_delete);
            }
        }
    }

    /**
     * 批量删除
     */
    class DeleteSelectedListener implements ConfirmDialog.OnConfirmListener {
        @Override
        public void onConfirm(ConfirmDialog dialog) {
            dialog.dismiss();
            // With nothing selected only a toast is shown, and edit mode stays as it is.
            if (selectedLogs.size() == 0) {
                ToastUtil.showToastRes(getActivity(), R.string.no_land_mark_record_select);
            } else {
                for (MarkerLogListBean bean : selectedLogs) {
                    // Each removal reads and rewrites the cache, one coordinate match per selected
                    // log.
                    removeLogFromCache(bean.getLog());
                }
                // Removes by bean equality, so only the beans collected in selectedLogs leave the
                // list.
                logs.removeAll(selectedLogs);
                selectedLogs.clear();
                // editMode must be false before exitEditMode, which copies it into each bean.
                editMode = false;
                exitEditMode();
            }
            if (logs.size() == 0) {
                editButton.setVisibility(View.GONE);
            } else {
                editButton.setText(R.string.land_marker_delete);
            }
        }
    }

    private void exitEditMode() {
        selectedLogs.clear();
        bottomBar.setVisibility(View.GONE);
        menuListView.setCanSwipe(true);
        // Clears the edit and selected flags of every bean so rows go back to their normal look.
        for (MarkerLogListBean bean : logs) {
            bean.setEdit(editMode);
            bean.setSelected(false);
        }
        // The adapter is set again as well as notified, so the rows are rebuilt with the new
        // flags.
        menuListView.setAdapter(logAdapter);
        logAdapter.notifyDataSetChanged();
        menuListView.reset();
    }

    private void removeLogFromCache(MapLandMarkerLogList targetLog) {
        // Expects a cached entry for this user, as the parsed result is used without a null check.
        MapGetLandMarkerLogsInfo targetResult = (MapGetLandMarkerLogsInfo) JsonCacheHelper.getInstance().parseInfo(DefaultConfig.getInstance()
                .getMe().getUserId(), "JS_CACHE_GET_LAND_MARKER_LOGS", MapGetLandMarkerLogsInfo.class, "MapLandMarker");
        List<MapLandMarkerLogList> cachedLogs = targetResult.getLogList();
        Iterator<MapLandMarkerLogList> iterator = cachedLogs.iterator();
        while (iterator.hasNext()) {
            MapLandMarkerLogList possiblelog = iterator.next();
            // Removes the first cached log whose latitude and longitude both equal the target's,
            // then stores the shortened list.
            if (possiblelog.getLat().equals(targetLog.getLat())
                    && possiblelog.getLng().equals(targetLog.getLng())) {
                iterator.remove();
                break;
            }
        }
        targetResult.setLogList(cachedLogs);
        JsonCacheHelper.getInstance().putScopedInfo(DefaultConfig.getInstance()
                .getMe().getUserId(), "JS_CACHE_GET_LAND_MARKER_LOGS", targetResult);
    }

    private void enterEditMode() {
        bottomBar.setVisibility(View.VISIBLE);
        // Swiping is turned off in edit mode so row taps act only as selection toggles.
        menuListView.setCanSwipe(false);
        for (MarkerLogListBean bean : logs) {
            bean.setEdit(editMode);
            bean.setSelected(false);
        }
        menuListView.setAdapter(logAdapter);
        logAdapter.notifyDataSetChanged();
    }

    private void selectAllLogs() {
        bottomBar.setVisibility(View.VISIBLE);
        menuListView.setCanSwipe(false);
        for (MarkerLogListBean bean : logs) {
            bean.setEdit(editMode);
            bean.setSelected(true);
        }
        menuListView.setAdapter(logAdapter);
        logAdapter.notifyDataSetChanged();
        // Replaces the selection with every log, so repeated taps on select-all leave no
        // duplicates.
        selectedLogs.clear();
        selectedLogs.addAll(logs);
    }

    private int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        // Truncates toward zero: 50 dp at a density of 1.5 gives 75 px.
        return (int) (dp * density);
    }

    class CancelDialogListener implements ConfirmDialog.OnCancelListener {
        @Override
        public void onCancel(ConfirmDialog dialog) {
            // Cancelling either dialog leaves edit mode if it was on, and the button text is set
            // back to the literal that onClick treats as the delete label.
            if (editMode) {
                editMode = false;
                exitEditMode();
            }
            dialog.dismiss();
            editButton.setText("删除");
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        // Pull-to-refresh is off in edit mode; every branch returns false so the list keeps its
        // own scrolling.
        if (editMode) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                lastTouchY = ev.getY();
                lastTouchX = ev.getX();
                return false;
            }
            case MotionEvent.ACTION_MOVE: {
                touchY = ev.getY();
                touchX = ev.getX();
                float dy = touchY - lastTouchY;
                float dx = touchX - lastTouchX;
                // Adds the same drag to the arrow angle, so pulling 30 px turns it 30 degrees.
                arrowRotation += dy;
                lastTouchY = touchY;
                lastTouchX = touchX;
                // Only mostly vertical moves with the first row at the top change the header.
                if (Math.abs(dx) < Math.abs(dy)) {
                    if (menuListView.getFirstVisiblePosition() == 0) {
                        // From -100 px, a drag of +30 gives -70 and the pull prompt; a further +80
                        // gives +10 and the release prompt.
                        headerPaddingTop += dy;
                        // A drag above the hidden position is not applied to the view, though the
                        // field keeps the summed value.
                        if (-headerPaddingTop > headerHeight) {
                            return false;
                        }
                        headerView.setPadding(0, headerPaddingTop, 0, 0);
                        ViewHelper.setRotation(headerArrow, arrowRotation);
                        if (!loading) {
                            // The prompt flips at padding 0, the point where the whole header is
                            // visible.
                            if (headerPaddingTop >= 0) {
                                headerText.setText(R.string.press_release);
                            } else {
                                headerText.setText(R.string.pull_down_to_refresh);
                            }
                        }
                    }
                }
                return false;
            }
            case MotionEvent.ACTION_UP: {
                // During a load a release snaps the header fully open and sends no second request.
                if (loading) {
                    headerPaddingTop = 0;
                    headerView.setPadding(0, 0, 0, 0);
                } else if (headerPaddingTop >= 0) {
                    // Crossing the threshold starts a load: the header stays open, the spinner
                    // replaces the arrow, and the request callbacks end it with resetHeader.
                    loading = true;
                    headerPaddingTop = 0;
                    headerView.setPadding(0, 0, 0, 0);
                    headerText.setText(R.string.refreshing);
                    headerArrow.setVisibility(View.GONE);
                    headerProgress.setVisibility(View.VISIBLE);
                    requestLandMarkLogs();
                } else {
                    // A release short of the threshold hides the header again with no request.
                    headerPaddingTop = -headerHeight;
                    headerView.setPadding(0, headerPaddingTop, 0, 0);
                }
                return false;
            }
            case MotionEvent.ACTION_CANCEL: {
                // A cancelled gesture hides the header, as a short release does.
                headerPaddingTop = -headerHeight;
                headerView.setPadding(0, headerPaddingTop, 0, 0);
                return false;
            }
            default:
                return false;
        }
    }

    @Override
    public void onMenuItemClick(int position, SwipeMenu menu, int index) {
        // The position is kept for DeleteSingleListener, which runs only if the dialog is
        // confirmed.
        pendingDeletePosition = position;
        deleteSingleDialog.show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position 0 is the pull-to-refresh header
        if (position < 1) {
            return;
        }
        // Position 1 is the first row, so it maps to logs index 0.
        MarkerLogListBean item = logs.get(position - 1);
        if (editMode) {
            item.setSelected(!item.isSelected());
            logAdapter.notifyDataSetChanged();
            if (item.isSelected()) {
                // Keeps selectedLogs in step with the bean's new selected flag.
                selectedLogs.add(item);
            } else {
                selectedLogs.remove(item);
            }
        } else {
            String identify = null;
            // Looks in the cached landmark list for one owned by the current friend with the same
            // title as this log.
            MapGetLandMarkerInfo info = (MapGetLandMarkerInfo) JsonCacheHelper.getInstance()
                    .getInfo("JS_CACHE_GET_LAND_MARKER_INFO_ENTITY", MapGetLandMarkerInfo.class);
            List<LandMarkerList> landMarks = info.getLandMarkerList();
            String title = item.getLog().getTitle();
            for (LandMarkerList landMark : landMarks) {
                if (landMark.getOwner().equals(DefaultConfig.getInstance().getCurrentFriend().getUserId())
                        && landMark.getTitle().equals(title)) {
                    // identify stays null when no landmark matches; the coordinates are sent
                    // either way.
                    identify = landMark.getIdentify();
                    break;
                }
            }

            Intent i = getActivity().getIntent();

            i.putExtra("identify", identify);
            i.putExtra("lat", item.getLog().getLat());
            i.putExtra("lng", item.getLog().getLng());
            // Result code 10 hands the identify, latitude and longitude back to the caller, which
            // then closes.
            getActivity().setResult(10, i);
            getActivity().finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rightbar_tv:
                // The mode is chosen by comparing the button's current text with two literals;
                // text that matches neither does nothing.
                if ("删除".equals(editButton.getText().toString())) {
                    if (!editMode) {
                        editMode = true;
                        enterEditMode();
                    }
                    editButton.setText("取消");
                } else if ("取消".equals(editButton.getText().toString())) {
                    bottomBar.setVisibility(View.GONE);
                    editMode = false;
                    exitEditMode();
                    editButton.setText(R.string.land_marker_delete);
                }
                break;
            case R.id.select_all_but:
                selectAllLogs();
                break;
            case R.id.delete_but:
                // The confirm dialog appears only when at least one log is selected.
                if (selectedLogs.size() == 0) {
                    ToastUtil.showToastRes(getActivity(), R.string.no_land_mark_record_select);
                } else {
                    deleteSelectedDialog.show();
                }
                break;
        }
    }

    private void resetHeader() {
        // Ends any load, hides the header, and restores the arrow, its rotation and the pull
        // prompt, ready for the next pull.
        loading = false;
        headerPaddingTop = -headerHeight;
        headerView.setPadding(0, headerPaddingTop, 0, 0);
        headerText.setText(R.string.pull_to_refresh);
        headerArrow.setVisibility(View.VISIBLE);
        ViewHelper.setRotation(headerArrow, 0);
        headerProgress.setVisibility(View.GONE);
    }
}
