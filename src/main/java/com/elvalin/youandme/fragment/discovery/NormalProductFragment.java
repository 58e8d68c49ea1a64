/*
 * Shows one category's products in a ListView with a pull-down header that refreshes the list and
 * upward drags that append further pages. onViewCreated builds the header and footer and hides the
 * header with a negative top padding equal to its 50dp height. It then fills the list from the
 * per-user JSON cache before requesting "Tbk/items". onTouch turns finger movement into header
 * padding and arrow rotation, starts a refresh on release, and calls loadMore near the end of the
 * list. Every successful load writes the whole list back to the cache under "category" plus the
 * category key, and refreshing, pullOffset and itemCount decide which path runs.
 */
package com.elvalin.youandme.fragment.discovery;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvalin.youandme.R;
import com.elvalin.youandme.adapter.GoodsGridAdapter;
import com.elvalin.youandme.first.base.entity.in.ProductListParams;
import com.elvalin.youandme.first.base.entity.out.BaseInfo;
import com.elvalin.youandme.first.base.entity.out.ItemsList;
import com.elvalin.youandme.first.base.entity.out.ProductListInfo;
import com.elvalin.youandme.lib.network.ApiClient;
import com.elvalin.youandme.lib.network.RequestListener;
import com.elvalin.youandme.lib.util.config.DefaultConfig;
import com.elvalin.youandme.lib.util.JsonCacheHelper;
import com.elvalin.youandme.lib.util.ToastUtil;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 普通商品列表,有下拉刷新，上翻加载功能
 */
public class NormalProductFragment extends Fragment implements GoodsGridAdapter.ItemClickListener, View.OnTouchListener, AbsListView.OnScrollListener {

    private ListView listView;
    private GoodsGridAdapter adapter;
    /**
     * Read from the fragment arguments in onCreate; category keys both the product request and the
     * cache entry.
     */
    private String category,banner,title;
    private ProgressBar footerProgress;
    private TextView footerText,headerTitle;
    /**
     * headerHeight is 50dp in pixels; itemCount is the adapter count recorded by the last
     * loadMore, reset to 0 by loadProducts, and it stops a second request at the same list size.
     */
    private int headerHeight,itemCount;
    /**
     * lastX/lastY hold the previous touch point; rotation adds up every vertical move in pixels
     * and is used as the arrow angle in degrees.
     */
    private float lastY,lastX,currentY, currentX, rotation;//旋转角度
    private View headerView,footerView,rootView;
    /**
     * Used as the header's top padding: -headerHeight hides it fully, and a value of 0 or more on
     * release starts a refresh.
     */
    private float pullOffset;//header的偏移量
    /**
     * True from the release that starts a refresh until resetHeader runs in either request
     * callback.
     */
    private boolean refreshing;
    private ImageView arrowIcon;
    private ProgressBar headerProgress;
    private JsonCacheHelper cache;

    @Override
    public void onItemClick(ItemsList item) {
        // The rootView argument is not read by onItemBind; only the item and this fragment's
        // category reach the product page.
        onItemBind(rootView,item);
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be set by the creator, as ProductItemsListActivity.initPager does with
        // category, banner and title.
        Bundle args = getArguments();
        category = args.getString("category");
        banner = args.getString("banner");
        title = args.getString("title");
        Log.d("Tbk",title+"------------onCreate");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This local shadows the rootView field, which is assigned later in onViewCreated.
        View rootView = inflater.inflate(R.layout.fragment_1_content, container, false);
        return rootView;
    }

    private void onItemBind(View holder, ItemsList item) {
        DiscoverWebFragment.openProduct(getActivity(), item, category);
    }
    @Override
    public void onStop() {
        super.onStop();
        int visibleItemCount = listView.getLastVisiblePosition();
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                lastX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                currentY = event.getY();
                currentX = event.getX();

                // A move with no recorded down point (lastY still 0) is treated as a 1px downward
                // step, so the first dy becomes 1.
                if (lastY == 0) {
                    lastY = currentY - 1;
                }

                // Positive dy means the finger moved down the screen.
                float dy = currentY - lastY;
                float dx = currentX - lastX;
                rotation += dy;
                lastY = currentY;
                lastX = currentX;
                if(dy<0) {
                    // Dragging up loads more once the last visible position passes itemCount by
                    // more than 5: after a refresh (itemCount 0) position 6 triggers it, and after
                    // the list reaches 20 items a new request needs a position above 25.
                    int l = listView.getLastVisiblePosition();
                    if (l - itemCount > 5) {
                        List<ItemsList> items = adapter.getItems();
                        // The last item's aid is sent as the paging cursor.
                        loadMore(items.get(items.size() - 1).getAid(),1);
                    }
                }
                // Only mostly vertical moves, where |dx| < |dy|, move the header.
                if (Math.abs(dx)-Math.abs(dy)<0) {
                    if (listView.getFirstVisiblePosition() == 0) {
                        // Only downward moves add to the offset, at half the finger distance; with
                        // density 3 the header starts at -150px and reaches 0 after 300px of
                        // dragging.
                        pullOffset = (float) (dy > 0 ? pullOffset + dy * 0.5: pullOffset);
                        // Padding is applied only while the offset is not below -headerHeight.
                        if (-pullOffset <= headerHeight) {
                            headerView.setPadding(0, (int) pullOffset, 0, 0);
                            ViewHelper.setRotation(arrowIcon, rotation);
                            if (!refreshing){
                                // At 0 or above the header is fully shown, so the release prompt
                                // replaces the pull prompt.
                                if (pullOffset >= 0) {
                                    headerTitle.setText(R.string.refresh_releas);
                                } else {
                                    headerTitle.setText(R.string.pull_refresh);
                                }
                            }
                        }
                    }
                    // The header takes position 0 and the items take 1..count, so count + 1 is the
                    // footer; the code below runs only when the footer is the last visible row.
                    if (adapter == null
                            || listView.getLastVisiblePosition() != adapter
                            .getCount() + 1) {
                        break;
                    }
                    //加载更多....
                    List<ItemsList> items = adapter.getItems();
                    // Repeated calls here are cut short in loadMore until the adapter count
                    // changes.
                    loadMore(items.get(items.size()-1).getAid(),1);

                }
                break;
            case MotionEvent.ACTION_UP:
                // Releasing during a refresh keeps the header fully shown; otherwise an offset of
                // 0 or more starts a refresh, and a smaller one snaps the header back to hidden.
                if(refreshing){
                    pullOffset = 0;
                    this.headerView.setPadding(0, (int)pullOffset, 0, 0);
                }else {
                    if (pullOffset >= 0) {
                        refreshing = true;
                        pullOffset = 0;
                        //请求刷新数据
                        this.headerView.setPadding(0, 0, 0, 0);
                        headerTitle.setText("正在加载中...");
                        arrowIcon.setVisibility(View.GONE);
                        headerProgress.setVisibility(View.VISIBLE);
                        loadProducts();
                    } else {
                        pullOffset = -headerHeight;
                        this.headerView.setPadding(0, (int)pullOffset, 0, 0);
                    }
                }
                break;
        }
        // Returning false lets the ListView still scroll on the same events.
        return false;
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Kept in the field for onItemClick.
        rootView = view;
        cache = JsonCacheHelper.getInstance();
        listView = (ListView) view
                .findViewById(R.id.lv_product);
        headerView = View.inflate(getActivity(), R.layout.lv_header, null);
        footerView = View.inflate(getActivity(), R.layout.lv_footer, null);
        footerText = (TextView) footerView.findViewById(R.id.text);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.progress_bar);
        headerTitle = (TextView) headerView.findViewById(R.id.tv_refresh);
        footerText.setVisibility(View.INVISIBLE);
        arrowIcon = (ImageView) headerView.findViewById(R.id.iv_refresh_icon);
        headerProgress = (ProgressBar) headerView.findViewById(R.id.iv_refresh_progress);
        // Header and footer are added before loadFromCache or loadProducts calls setAdapter, the
        // order older ListView versions require.
        listView.addHeaderView(headerView);
        listView.addFooterView(footerView);
        // For example, at density 2 this gives 100px.
        headerHeight = dpToPx(50);
        pullOffset = -headerHeight;
        headerView.setPadding(0, (int) pullOffset, 0, 0);

        listView.setOnTouchListener(this);
        listView.setOnScrollListener(this);
        // Shows cached items first, then always asks the server for fresh ones.
        loadFromCache();

        Log.e("Tbk",title+"------------"+getUserVisibleHint());

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d("Tbk",isVisibleToUser+"----------setUserVisibleHint");
    }

    public void loadFromCache(){
        // Reads the cached ProductListInfo stored under the current user id and the key "category"
        // plus the category.
        ProductListInfo item = (ProductListInfo) cache.getScopedInfo(
                DefaultConfig.getInstance().getMe().getUserId(), "category" + category, ProductListInfo.class);
        List<ItemsList> list = item.getItemsList();
        // With cached items the adapter is built right away, without setLoadImages; loadProducts
        // runs in both branches.
        if(list!=null&&list.size()!=0){
            adapter = new GoodsGridAdapter(getActivity(), list);
            adapter.setOnItemClickListener(this);
            adapter.setBannerUrl(banner);
            listView.setAdapter(adapter);
            loadProducts();
        }else {
            loadProducts();
        }
    }
    /**
     * 加载商品
     */
    private void loadProducts() {
        System.out.println("============"+category+"==========");
        // With itemCount at 0, the loadMore guard no longer matches the old list size.
        itemCount = 0;//刷新数据，itemCount重置为0
        footerText.setVisibility(View.INVISIBLE);
        footerProgress.setVisibility(View.VISIBLE);
        ProductListParams params = new ProductListParams();
        params.setCategory(category);
        // Requests the first page for this category; it carries no aid cursor.
        new ApiClient(true).request(params, ProductListInfo.class,
                null, false, "Tbk/items", new RequestListener() {

                    @Override
                    public void onFailed(Throwable e, String msg, ApiClient client) {
                        // Failure also resets the header, so a running refresh spinner stops.
                        resetHeader();
                        ToastUtil.showToastRes(getActivity(), R.string.ecshop_ajax_error);
                    }

                    @Override
                    public void onSucc(BaseInfo info) {
                        resetHeader();
                        int reason = info.reason;
                        // Only reason 1 is handled; an empty or missing list leaves the adapter
                        // and the cache as they were.
                        if (reason == 1) {
                            ProductListInfo x = (ProductListInfo) info;
                            List<ItemsList> list = x.getItemsList();
                            if(list==null||list.size()==0){

                            }else{
                                if(adapter==null){
                                    adapter = new GoodsGridAdapter(getActivity(), list);
                                    // Images load only if the fragment is visible to the user now;
                                    // refreshAdapter switches them on when the page is later
                                    // selected.
                                    adapter.setLoadImages(getUserVisibleHint());
                                    adapter.setOnItemClickListener(NormalProductFragment.this);
                                    adapter.setBannerUrl(banner);
                                    listView.setAdapter(adapter);
                                }else{
                                    adapter.setLoadImages(getUserVisibleHint());
                                    adapter.setItems(list);
                                    adapter.notifyDataSetChanged();
                                }
                                // The whole response replaces the cached entry, so earlier
                                // appended pages are dropped from the cache.
                                cache.putScopedInfo(DefaultConfig.getInstance().getMe()
                                        .getUserId(),"category"+category,info);
                            }
                        }
                    }
                });
    }
    /**
     * Returns the header to its hidden idle state: no refresh, offset -headerHeight, arrow shown
     * at 0°, spinner hidden.
     */
    private void resetHeader() {
        refreshing = false;
        pullOffset = - headerHeight;
        headerView.setPadding(0, (int)pullOffset, 0, 0);
        headerTitle.setText(R.string.pull_refresh);
        arrowIcon.setVisibility(View.VISIBLE);
        ViewHelper.setRotation(arrowIcon, 0);
        headerProgress.setVisibility(View.GONE);
    }
    /**
     * 加载更多。
     */
    private void loadMore(String lastItemAid, int pageNum) {
        // The count is recorded before the request, so a list of 20 gets one request and later
        // calls return until items are appended or a refresh resets itemCount.
        if(adapter.getCount()==itemCount)
            return;
        itemCount = adapter.getCount();
        if (pageNum < 1)
            return;
        ProductListParams params = new ProductListParams();
        // The request sends the category plus the aid of the last shown item.
        params.setAid(lastItemAid);
        params.setCategory(category);
        new ApiClient(true).request(params, ProductListInfo.class,
                null, false, "Tbk/items",
                new LoadMoreCallback(pageNum,lastItemAid));
    }
    private int dpToPx(int dp) {
        float scale = getResources().getDisplayMetrics().density;
        // The result is truncated; 50dp at density 1.5 gives 75px.
        return (int) (dp * scale);
    }
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
    }
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    public void refreshAdapter(){
        // Returns if no adapter exists yet or images already load; otherwise it switches image
        // loading on once and redraws.
        if(adapter==null)return;
        if(adapter.isLoadImages())return;
        adapter.setLoadImages(true);
        adapter.notifyDataSetChanged();
    }

    /**
     * Handles a page appended by loadMore; lastAid is the cursor that was sent, and the status
     * argument is not stored.
     */
    class LoadMoreCallback extends RequestListener {
        private String lastAid;
        public LoadMoreCallback(int status,String lastAid) {
            this.lastAid = lastAid;
        }
        @Override
        public void onFailed(Throwable e, String msg, ApiClient client) {
            ToastUtil.showToastRes(getActivity(), R.string.ecshop_ajax_error);
        }

        @Override
        public void onSucc(BaseInfo info) {
            if (info.reason == 1) {
                ProductListInfo x = (ProductListInfo) info;
                List<ItemsList> list = x.getItemsList();
                if (list != null && list.size() != 0) {
                    List<ItemsList> items = adapter.getItems();
                    String aid = items.get(items.size()-1).getAid();
                    // The page is appended only if the list still ends with the cursor item; if a
                    // refresh or another page changed the list meanwhile, the response is
                    // discarded.
                    if(lastAid.equals(aid)){
                        items.addAll(list);
                        adapter.setItems(items);
                        adapter.notifyDataSetChanged();
                        // The cache then holds the full merged list under the same key that
                        // loadFromCache reads.
                        ProductListInfo item = new ProductListInfo();
                        item.setItemsList((ArrayList<ItemsList>) items);
                        cache.putScopedInfo(DefaultConfig.getInstance().getMe().getUserId(),
                                "category" + category, item);
                    }
                }else {
                    // An empty page shows the footer text and hides its spinner; loadProducts
                    // hides the text again.
                    footerText.setVisibility(View.VISIBLE);
                    footerProgress.setVisibility(View.INVISIBLE);
                }
            }
        }
    }
}
