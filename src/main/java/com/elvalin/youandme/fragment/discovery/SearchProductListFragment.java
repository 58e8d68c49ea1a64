/*
 * Shows one keyword's product search results in a list view and a grid view backed by the same
 * products, with sort tabs, a view-mode switch and page loading on scroll. onViewCreated builds
 * the header copies and footers, then sends the first-page request, whose SearchCallback installs
 * fresh adapters and asks for page two. Touch events on either view call loadPage, and
 * PageLoadCallback appends each new page to the shared product list. Changing the sort resets the
 * page state and bumps sortGeneration, so page replies for an older sort are dropped. currentPage,
 * sortOrder, pageRequested and the lists of header views are shared by all of these paths.
 */
package com.elvalin.youandme.fragment.discovery;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvalin.youandme.R;
import com.elvalin.youandme.adapter.GoodsSearchAdapter;
import com.elvalin.youandme.adapter.TbkSearchGridAdapter;
import com.elvalin.youandme.first.base.entity.in.TbkSearchParams;
import com.elvalin.youandme.first.base.entity.out.BaseInfo;
import com.elvalin.youandme.first.base.entity.out.TbkSearchInfo;
import com.elvalin.youandme.first.base.entity.out.TbkSearchList;
import com.elvalin.youandme.fragment.BaseFragment;
import com.elvalin.youandme.lib.network.ApiClient;
import com.elvalin.youandme.lib.network.RequestListener;
import com.elvalin.youandme.lib.util.ToastUtil;
import com.elvalin.youandme.util.ProductSearchDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Desc 搜索结果列表
 */
public class SearchProductListFragment extends BaseFragment implements View.OnTouchListener, AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Every view field and list below is assigned in onViewCreated, so the click, touch and
     * callback code relies on that having run first.
     */
    private View rootView;
    /**
     * 列表视图
     */
    private ListView listView;
    /**
     * 网格视图
     */
    private ListView gridView;
    /**
     * 列表视图适配器
     */
    private GoodsSearchAdapter listAdapter;
    /**
     * 网格视图适配器
     */
    private TbkSearchGridAdapter gridAdapter;
    /**
     * 列表视图尾部
     */
    private View listFooter;
    /**
     * 列表视图尾部文本
     */
    private TextView listFooterText;
    /**
     * 列表视图尾部进度条
     */
    private ProgressBar listFooterProgress;
    /**
     * 视图头部
     */
    private View headerView;
    /**
     * 网格视图尾部
     */
    private View gridFooter;
    /**
     * 网格视图尾部文本
     */
    private TextView gridFooterText;
    /**
     * 网格视图底部进度条
     */
    private ProgressBar gridFooterProgress;
    /**
     * 触屏的Y,X坐标
     */
    private float lastTouchY, touchY, lastTouchX, touchX;
    /**
     * 搜索的关键字
     */
    private String keyword;
    /**
     * 已经请求到的页数
     */
    private int currentPage;
    //排序tab列表
    private List<TextView> sortTabs;
    /**
     * 视图模式切换图标
     */
    private List<ImageView> viewModeIcons;

    //网格模式
    private static final int VIEW_MODE_GRID = 1;
    //列表模式
    private static final int VIEW_MODE_LIST = 0;

    /**
     * 视图模式，0表示列表，1表示网格
     */
    private int viewMode;

    //箭头图标
    private List<ImageView> sortArrows;

    /**
     * 升序
     */
    private static final String ASC = "price_asc";
    /**
     * 降序
     */
    private static final String DESC = "price_desc";

    /**
     * 当前的排序方式, 默认为综合
     */
    private String sortOrder = "";

    //搜索框
    private EditText searchBox;

    /**
     * 已经分页过的请求
     */
    private List<Integer> pageRequested;

    /**
     * 排序变更次数，用于识别旧排序的分页请求
     */
    private int sortGeneration;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout through the BaseFragment helper; all wiring is left to
        // onViewCreated, when the view tree exists.
        View v = resourceInflate(inflater, R.layout.fragment_search_product_list, this.getClass(), container);
        return v;
    }

    private void toggleViewMode() {
        // viewMode starts as VIEW_MODE_LIST in onViewCreated, so the first tap on the switcher
        // shows the grid.
        switch (viewMode) {
            case VIEW_MODE_LIST:
                //切换到网格模式
                gridView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                gridFooter.setVisibility(View.VISIBLE);
                // Maps the list position to a grid position by halving it, treating each grid
                // position as two list positions: list position 9 becomes grid position 4.
                gridView.setSelection(listView.getFirstVisiblePosition() / 2);
                viewMode = VIEW_MODE_GRID;
                // viewModeIcons holds the switcher icon from every header copy, so all copies show
                // the same icon.
                for (ImageView icon : viewModeIcons) {
                    icon.setBackgroundResource(R.drawable.search_list_mode);
                }

                break;
            case VIEW_MODE_GRID:
                //切换到列表模式
                gridView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                listFooter.setVisibility(View.VISIBLE);
                // The reverse mapping doubles the grid position: grid position 4 becomes list
                // position 8, so a round trip from 9 lands on 8.
                int index = gridView.getFirstVisiblePosition() * 2;
                listView.setSelection(index);
                viewMode = VIEW_MODE_LIST;
                for (ImageView icon : viewModeIcons) {
                    icon.setBackgroundResource(R.drawable.search_grid_mode);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 显示没有更多尾部
     */
    private void showNoMoreFooter() {
        // Updates the footers of both views, so the end-of-results state stays the same after a
        // mode switch.
        listFooterText.setVisibility(View.VISIBLE);
        listFooterProgress.setVisibility(View.INVISIBLE);
        gridFooterText.setVisibility(View.VISIBLE);
        gridFooterProgress.setVisibility(View.INVISIBLE);
    }

    /**
     * 设置头部
     */
    private void setupHeader(View root) {
        // Runs once for each header copy, and each run adds that copy's views to sortTabs,
        // sortArrows and viewModeIcons; resetSortTabs and toggleViewMode therefore update every
        // copy together.
        searchBox = (EditText) root.findViewById(R.id.activity_search_layout_keyword);
        searchBox.setVisibility(View.VISIBLE);
        // The box cannot take focus or open a keyboard, so a tap on it only reaches onClick, which
        // finishes the activity like the return button.
        searchBox.setFocusable(false);
        searchBox.setFocusableInTouchMode(false);
        searchBox.setBackgroundResource(R.drawable.search_product_list_box);
        Bundle bundle = getArguments();
        if (null != bundle) {
            // The keyword argument is shown only as a hint here; searchByKeyword later puts it
            // into the box as text.
            String keyword = bundle.getString("keyword");
            searchBox.setHint(keyword);
        }

        View clear = root.findViewById(R.id.activity_search_layout_clear);
        View search = root.findViewById(R.id.activity_search_layout_search);
        View tip = root.findViewById(R.id.search_tip_for_touchbar);
        // The clear and search buttons and the tip are hidden because this screen shows results
        // and does not edit the query.
        clear.setVisibility(View.GONE);
        search.setVisibility(View.GONE);
        tip.setVisibility(View.GONE);

        root.findViewById(R.id.search_layout_criterion_return).setOnClickListener(this);
        root.findViewById(R.id.search_layout_criterion_switcher).setOnClickListener(this);
        ImageView viewIcon = (ImageView) root.findViewById(R.id.search_layout_criterion_switcher_icon);
        viewIcon.setBackgroundResource(R.drawable.search_grid_mode);
        viewModeIcons.add(viewIcon);

        searchBox.setOnClickListener(this);

        TextView tab0 = (TextView) root.findViewById(R.id.search_layout_criterion_0);
        TextView tab1 = (TextView) root.findViewById(R.id.search_layout_criterion_1);
        RelativeLayout tab2 = (RelativeLayout) root.findViewById(R.id.sort_view);
        TextView text2 = (TextView) root.findViewById(R.id.search_layout_criterion_2);
        ImageView arrow2 = (ImageView) root.findViewById(R.id.search_criterion_arrow_2);
        TextView tab3 = (TextView) root.findViewById(R.id.search_layout_criterion_3);

        tab0.setOnClickListener(this);
        tab1.setOnClickListener(this);
        // The price tab registers the RelativeLayout, not its text, so in onClick v is the
        // container that handlePriceSort searches for its arrow and label.
        tab2.setOnClickListener(this);
        tab3.setOnClickListener(this);

        sortTabs.add(tab0);
        // sortTabs holds only TextViews, so for the price tab its label is stored, not the
        // container that was clicked.
        sortTabs.add(text2);
        sortTabs.add(tab1);
        sortTabs.add(tab3);

        sortArrows.add(arrow2);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // These lists are created before any setupHeader call, because setupHeader appends to
        // them.
        sortTabs = new ArrayList<>();
        viewModeIcons = new ArrayList<>();
        sortArrows = new ArrayList<>();
        pageRequested = new ArrayList<>();
        rootView = view;

        // The first setupHeader call prepares the header already in the layout; its height is
        // later used by the scroll listener set in SearchCallback.
        headerView = view.findViewById(R.id.activity_search_layout);
        setupHeader(headerView);

        listView = (ListView) view.findViewById(R.id.search_product_list_layout);
        listView.setOnTouchListener(SearchProductListFragment.this);
        listView.setOnItemClickListener(this);

        gridView = (ListView) view.findViewById(R.id.search_product_grid_layout);
        gridView.setOnTouchListener(SearchProductListFragment.this);
        gridView.setVisibility(View.GONE);

        listFooter = View.inflate(getActivity(), R.layout.pull_to_refresh_footer, null);
        listFooter.setBackgroundColor(Color.parseColor("#ffffff"));
        listFooterText = (TextView) listFooter.findViewById(R.id.pull_to_refresh_text);
        listFooterProgress = (ProgressBar) listFooter.findViewById(R.id.pull_to_refresh_progress);
        listFooterText.setVisibility(View.INVISIBLE);

        gridFooter = View.inflate(getActivity(), R.layout.pull_to_refresh_footer, null);
        gridFooter.setBackgroundColor(Color.parseColor("#ededed"));
        gridFooterText = (TextView) gridFooter.findViewById(R.id.pull_to_refresh_text);
        gridFooterProgress = (ProgressBar) gridFooter.findViewById(R.id.pull_to_refresh_progress);
        gridFooterText.setVisibility(View.INVISIBLE);

        gridFooter.setVisibility(View.GONE);

        // Header and footer views are added before any adapter is set, so list position 0 is the
        // header and the last position is the footer; onItemClick subtracts one for this.
        listView.addFooterView(listFooter);
        // A separate criterion header is inflated for each view, since one view can only be in one
        // parent.
        View header = View.inflate(getActivity(), R.layout.search_layout_criterion, null);

        //初始化排序,页头部
        setupHeader(header);
        listView.addHeaderView(header);

        gridView.addFooterView(gridFooter);
        header = View.inflate(getActivity(), R.layout.search_layout_criterion, null);

        //初始化排序,页头部
        setupHeader(header);
        gridView.addHeaderView(header);

        //默认为列表模式
        viewMode = VIEW_MODE_LIST;
        // Sends the first request only after all views exist, because the callback sets adapters
        // on both views.
        searchByKeyword();
    }

    /**
     * 根据关键字搜索
     */
    private void searchByKeyword() {
        Bundle bundle = getArguments();
        // With no arguments or an empty keyword no request is sent; the views keep no adapter, and
        // onTouch then returns early.
        if (null == bundle) {
            return;
        }
        keyword = bundle.getString("keyword");
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        // Hands the keyword to ProductSearchDao.addSearch before the request is sent.
        ProductSearchDao.getInstance().addSearch(keyword);
        searchBox.setText(keyword);
        TbkSearchParams params = new TbkSearchParams();
        // Resets to page one, since SearchCallback asks for currentPage + 1 once results arrive.
        currentPage = 1;
        params.setKeyword(keyword);
        params.setPage(String.valueOf(currentPage));
        new ApiClient(true).request(
                params,
                TbkSearchInfo.class,
                this,
                false,
                "Tbk/searchItem",
                new SearchCallback()
        );
    }

    /**
     * 搜索监听
     */
    class SearchCallback extends RequestListener implements TbkSearchGridAdapter.TbkItemClickListener {

        @Override
        public void onItemClick2(TbkSearchList item) {
            // Grid items report clicks here, because only the list view has an
            // OnItemClickListener.
            if (null != item) {
                onProductClicked(null, item);
            }
        }

        @Override
        public void onFailed(Throwable er, String request, ApiClient apiClient) {
            System.out.println(request + "----------" + er.getMessage());
        }

        @Override
        public void onSucc(BaseInfo baseInfo) {
            // Only reason 1 is treated as success; any other value leaves the views as they were.
            if (baseInfo.reason != 1) {
                return;
            }
            TbkSearchInfo info = (TbkSearchInfo) baseInfo;
            List<TbkSearchList> goods = info.getTbkSearchList();
            // An empty first page shows a toast and returns before adapters are set, so older
            // results stay on screen after a re-sort that finds nothing.
            if (goods == null || goods.size() == 0) {
                ToastUtil.showToastRes(getActivity(), R.string.no_more_data);
                return;
            }

            // goods is non-empty here, so the average price computed inside logAveragePrice never
            // divides by zero.
            logAveragePrice(keyword, "", goods);

            // A first page of fewer than 20 items is taken as the last one, so both footers switch
            // to the no-more state.
            if (goods.size() < 20) {
                showNoMoreFooter();
            }
            // Both adapters are rebuilt from the same goods list on every first-page reply,
            // including after a re-sort, which replaces the earlier results.
            listAdapter = new GoodsSearchAdapter(getActivity(), goods);
            listView.setAdapter(listAdapter);

            gridAdapter = new TbkSearchGridAdapter(getActivity(), goods);
            gridAdapter.setListener(this);
            gridView.setAdapter(gridAdapter);

            //请求第二页
            loadPage(currentPage + 1);

            // One scroll listener is built around headerView and its height, and the same listener
            // is then set on both views.
            com.etiennelawlor.quickreturn.library.b.a_2.b_2 builder = new com.etiennelawlor.quickreturn.library.b.a_2.b_2(com.etiennelawlor.quickreturn.library.a.a_2.HEADER);
            builder.h(headerView);
            builder.j(-headerView.getLayoutParams().height);
            builder.i(false);
            com.etiennelawlor.quickreturn.library.b.a_2 scrollListener = builder.g();
            scrollListener.a(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                }
            });
            // Shared by both views, so the behavior on scroll does not change when switching
            // modes.
            listView.setOnScrollListener(scrollListener);
            gridView.setOnScrollListener(scrollListener);
        }
    }

    /**
     * 重置排序tab
     */
    private void resetSortTabs() {
        for (TextView tab : sortTabs) {
            // Sets every label from every header copy back to the inactive grey before the chosen
            // tab is highlighted.
            tab.setTextColor(Color.parseColor("#515151"));
        }
        for (ImageView arrow : sortArrows) {
            // Hides every price arrow and resets it to point down; handlePriceSort shows only the
            // arrow inside the clicked container.
            arrow.setBackgroundResource(R.drawable.search_criterion_arrow_down);
            arrow.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 处理价格 排序
     *
     * @param tab 所点击的tab
     */
    private void handlePriceSort(View tab) {
        // Looks up the arrow and label inside the clicked container, so only that header copy
        // shows the active price state.
        ImageView iconView = (ImageView) tab.findViewById(R.id.search_criterion_arrow_2);
        iconView.setVisibility(View.VISIBLE);
        TextView text = (TextView) tab.findViewById(R.id.search_layout_criterion_2);
        text.setTextColor(Color.parseColor("#ff5000"));
        // Price toggles on each tap: from any non-price sort it goes to DESC with the up arrow,
        // then ASC with the down arrow, then DESC again.
        if (DESC.equals(sortOrder)) {
            //是降序,设置为升序
            iconView.setBackgroundResource(R.drawable.search_criterion_arrow_down);
            sortAndSearch(ASC);
        } else if (ASC.equals(sortOrder)) {
            //是升序,设置为降序
            iconView.setBackgroundResource(R.drawable.search_criterion_arrow_up);
            sortAndSearch(DESC);
        } else {
            //是综合或者销量或者信用,设置为降序
            iconView.setBackgroundResource(R.drawable.search_criterion_arrow_up);
            sortAndSearch(DESC);
        }
    }

    /**
     * 执行当前排序,并且进行搜索
     *
     * @param sort 当前的排序
     */
    private void sortAndSearch(String sort) {
        // sortOrder changes before the request goes out, so loadPage calls made while it is
        // pending already use the new sort.
        sortOrder = sort;
        // Every PageLoadCallback created before this increment now holds an older generation and
        // ignores its reply.
        sortGeneration++;
        TbkSearchParams params = new TbkSearchParams();
        // Starting again at page one lets the next SearchCallback ask for page two. onClick clears
        // pageRequested first, so those pages can be requested again.
        currentPage = 1;
        params.setSort(sort);
        params.setKeyword(keyword);
        params.setPage(String.valueOf(currentPage));
        new ApiClient(true).request(
                params,
                TbkSearchInfo.class,
                this,
                false,
                "Tbk/searchItem",
                new SearchCallback()
        );
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //回退键
            case R.id.activity_search_layout_keyword:
            // The keyword box falls through to the return case, so tapping the query closes the
            // screen.
            case R.id.search_layout_criterion_return: {
                getActivity().finish();
            }
            break;
            //切换视图模式
            case R.id.search_layout_criterion_switcher: {
                toggleViewMode();
            }
            break;
            //综合
            case R.id.search_layout_criterion_0: {
                // Tapping the active tab does nothing, so the same sort is not sent twice. The
                // price tab has no such check because each tap flips its direction.
                if ("".equals(sortOrder)) {
                    return;
                }
                // Clears the page record before sortAndSearch, so the new sort can request pages
                // already fetched under the old one.
                pageRequested.clear();
                TextView tab = (TextView) v;
                resetSortTabs();
                tab.setTextColor(Color.parseColor("#ff5000"));
                sortAndSearch("");
            }
            break;
            //价格
            case R.id.sort_view: {
                pageRequested.clear();
                resetSortTabs();
                handlePriceSort(v);
            }
            break;
            //销量
            case R.id.search_layout_criterion_1: {
                if ("commissionNum_desc".equals(sortOrder)) {
                    return;
                }
                pageRequested.clear();
                TextView tab = (TextView) v;
                resetSortTabs();
                tab.setTextColor(Color.parseColor("#ff5000"));
                sortAndSearch("commissionNum_desc");
            }
            break;
            //信用
            case R.id.search_layout_criterion_3: {
                if ("credit_desc".equals(sortOrder)) {
                    return;
                }
                pageRequested.clear();
                TextView tab = (TextView) v;
                resetSortTabs();
                tab.setTextColor(Color.parseColor("#ff5000"));
                sortAndSearch("credit_desc");
            }
            break;
        }
    }

    /**
     * 分页监听器
     */
    class PageLoadCallback extends RequestListener {

        /**
         * Copies the outer sortGeneration when the callback is created; a later sortAndSearch
         * makes the two differ, so replies for an older sort are discarded.
         */
        private final int generation = sortGeneration;

        @Override
        public void onFailed(Throwable er, String request, ApiClient apiClient) {
            Log.d("Tbk", "分页失败，网络不好");
            // A failure from an older sort returns before touching pageRequested, which onClick
            // has already cleared.
            if (generation != sortGeneration) {
                return;
            }
            // Drops the most recently recorded page so a later scroll can request it again.
            pageRequested.remove(pageRequested.size() - 1);
        }

        @Override
        public void onSucc(BaseInfo baseInfo) {
            if (generation != sortGeneration) {
                return;
            }
            if (baseInfo.reason != 1) {
                Log.d("Tbk", "分页失败，reason不为1");
                // Treated like a network failure: the last recorded page is dropped so it can be
                // retried.
                pageRequested.remove(pageRequested.size() - 1);
                return;
            }
            TbkSearchInfo info = (TbkSearchInfo) baseInfo;
            Log.d("Tbk", "分页成功------" + info.getPage());
            List<TbkSearchList> goods = info.getTbkSearchList();
            // An empty page marks the end of results in both footers.
            if (goods == null || goods.size() == 0) {
                showNoMoreFooter();
                return;
            }
            int page = Integer.valueOf(info.getPage());
            // A reply for a page already appended is skipped, so its products are not added twice.
            if (page == currentPage) {
                return;
            }
            // currentPage becomes the page number the server returned, so the next loadPage asks
            // for the page after it.
            currentPage = page;
            // Appends to the list adapter's goods and passes that same list to the grid adapter,
            // keeping both views in step.
            List<TbkSearchList> all = listAdapter.getGoods();
            all.addAll(goods);
            listAdapter.setGoods(all);
            listAdapter.notifyDataSetChanged();

            gridAdapter.setItems(all);
            gridAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 请求某页
     *
     * @param page 请求的页
     */
    private void loadPage(int page) {
        // Pages above 10 are never requested; reaching the cap shows the no-more footer.
        if (page > 10) {
            showNoMoreFooter();
            return;
        }
        // Holds both finished and in-flight pages, so repeated touch events during one scroll send
        // at most one request per page.
        if (pageRequested.contains(page)) {
            Log.d("Tbk", "已经分页过或正在分页------" + page);
            return;
        }
        // The page is recorded before the request goes out, so a second call arriving before the
        // reply is turned away.
        pageRequested.add(page);
        TbkSearchParams params = new TbkSearchParams();
        params.setKeyword(keyword);
        // Uses the current sortOrder, so pages follow the sort chosen most recently.
        params.setSort(sortOrder);
        params.setPage(String.valueOf(page));
        new ApiClient(true).request(
                params,
                TbkSearchInfo.class,
                this,
                false,
                "Tbk/searchItem",
                new PageLoadCallback()
        );
    }

    /**
     * 分析平均价格
     *
     * @param keyword      搜索的关键字
     * @param categoryName 所匹配的分类
     * @param goods        搜到的商品
     */
    private void logAveragePrice(String keyword, String categoryName, List<TbkSearchList> goods) {
        //记录平均价格
        Map<String, String> em = new HashMap<>();
        em.put("keyword", keyword);
        // Sums the parsed price strings and logs the integer part of the mean; prices 10.5 and 20
        // sum to 30.5, and half of that logs as 15. A price that does not parse as a double throws
        // NumberFormatException.
        double sum = 0;
        for (int i = 0; i < goods.size(); i++) {
            sum += Double.parseDouble(goods.get(i).getPrice());
        }
        Log.d("友盟统计", "商品均价为：" + (int) (sum / goods.size()));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the list view calls this. Its header is position 0, so position 1 maps to goods
        // index 0.
        List<TbkSearchList> goods = listAdapter.getGoods();
        int index = position - 1;
        // Rejects the header, which gives -1, and the footer, which gives goods.size().
        if (index >= goods.size() || index < 0) {
            return;
        }
        onProductClicked(view, goods.get(index));
    }

    private void onProductClicked(View view, final TbkSearchList item) {
        // The clicked view is not used; only the item is passed on to
        // DiscoverWebFragment.openProduct.
        DiscoverWebFragment.openProduct(getActivity(), item);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ListView lv = (ListView) v;
        // Until the first results arrive no adapter is set and paging cannot start, so the event
        // is passed through.
        if (null == lv.getAdapter()) {
            return false;
        }
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // Only the start point is recorded; the MOVE events that follow measure from it.
                lastTouchY = event.getY();
                lastTouchX = event.getX();
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                touchY = event.getY();
                touchX = event.getX();
                // If no DOWN was seen yet, lastTouchY is set just under touchY, so dY becomes 1
                // and this first move cannot trigger the upward-swipe load.
                if (lastTouchY == 0) {
                    lastTouchY = touchY - 1;
                }

                float dY = touchY - lastTouchY;
                float dX = touchX - lastTouchX;
                // Each MOVE measures only the distance since the previous event, not since the
                // finger went down.
                lastTouchY = touchY;
                lastTouchX = touchX;
                // The finger moving up (dY below zero) with fewer than 10 positions left after the
                // last visible one prefetches the next page: with 42 positions and last visible
                // 35, 42 - 35 = 7, so it loads.
                if ((dY < 0) && lv.getAdapter().getCount() - lv.getLastVisiblePosition() < 10) {
                    Log.d("Tbk", "需要分页了------" + lv.getAdapter().getCount() + "------" + lv.getLastVisiblePosition());
                    loadPage(currentPage + 1);
                }
                // When the gesture is mostly vertical and the last position (the footer) is
                // visible, the next page is also requested; any duplicate with the call above is
                // stopped by pageRequested.
                if (Math.abs(dX) < Math.abs(dY)) {
                    //垂直滑动
                    if (lv.getLastVisiblePosition() == (lv.getAdapter().getCount() - 1)) {
                        //到了底部
                        loadPage(currentPage + 1);
                    }
                }
            }
            break;
            default:
                break;
        }
        // Always returns false, so the ListView still handles the touch and scrolls normally.
        return false;
    }
}
