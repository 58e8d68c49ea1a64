/*
 * Builds the discover page: a pull-to-refresh list of union entries and categories under a header
 * holding a search field. onViewCreated first shows the DiscoverInfo cached under "discoverInfo",
 * then requests fresh data from "Tbk/category". A successful reply with reason 1 is cached and
 * shown, and a failure warns about the network only when the cache holds no categories. Taps route
 * elsewhere: a category opens ProductItemsListActivity, a union entry opens the discover_web page,
 * and the search field opens the discover_search screen.
 */
package com.elvalin.youandme.fragment.discovery;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elvalin.youandme.R;
import com.elvalin.youandme.adapter.DiscoverAdapter;
import com.elvalin.youandme.first.base.entity.in.BaseParams;
import com.elvalin.youandme.first.base.entity.out.BaseInfo;
import com.elvalin.youandme.first.base.entity.out.CategoryList;
import com.elvalin.youandme.first.base.entity.out.DiscoverInfo;
import com.elvalin.youandme.first.base.entity.out.UnionList;
import com.elvalin.youandme.fragment.BaseFragment;
import com.elvalin.youandme.fragment.first;
import com.elvalin.youandme.fragmentdeveloper.MyApplication;
import com.elvalin.youandme.lib.network.ApiClient;
import com.elvalin.youandme.lib.network.RequestListener;
import com.elvalin.youandme.lib.util.JsonCacheHelper;
import com.elvalin.youandme.lib.util.StatisticsReporter;
import com.elvalin.youandme.lib.util.ToastUtil;

import java.util.HashMap;
import java.util.List;

public class DiscoveryMainFragment extends BaseFragment implements View
                .OnClickListener, PullToRefreshBase.OnRefreshListener<ListView>,
        DiscoverAdapter.CategoryClickListener, DiscoverAdapter
                .UnionClickListener, DiscoverAdapter.MoreClickListener {


    /**
     * Must be assigned by initRefreshList before showDiscoverInfo or either callback runs, since
     * all of them call onRefreshComplete on it.
     */
    private PullToRefreshListView listView;
    /**
     * Created once, on the first info that has content, and reused afterwards through setInfo.
     */
    private DiscoverAdapter adapter;
    private TextView titleView;
    private EditText searchInput;

    /**
     * Receives the header's right-button tap with a null view; the body does nothing.
     */
    public void onTopBarClick(View view) {
    }

    /**
     * Reached from onMoreClick with a null view; the body does nothing.
     */
    public void onOrderTabClick(View view) {
    }

    /**
     * Reports the tapped category's title under the "category" parameter of the "shop_category"
     * event.
     */
    private void trackCategoryClick(String itemTitle) {
        HashMap<String, String> params = new HashMap<>();
        params.put("category", itemTitle);
        StatisticsReporter.reportEventWithParams("shop_category", params);
    }

    /**
     * Handles the reply to loadDiscoverInfo, using the fragment's list and adapter.
     */
    class DiscoverInfoCallback extends RequestListener {

        @Override
        public void onFailed(Throwable e, String msg, ApiClient client) {
            // Ends the pull-to-refresh animation first. It then warns only when the cached info
            // lacks categories, and it checks only categories, not union entries.
            listView.onRefreshComplete();
            DiscoverInfo localInfo = (DiscoverInfo) JsonCacheHelper.getInstance().getInfo
                    ("discoverInfo", DiscoverInfo.class);
            if (localInfo == null || localInfo.getCategoryList() == null ||
                            localInfo.getCategoryList().size() == 0) {
                ToastUtil.showToastRes(getActivity(), R.string.ym_no_network);
            }
        }

        @Override
        public void onSucc(BaseInfo baseInfo) {
            // Any reason other than 1 ends the refresh and keeps whatever is already shown,
            // without touching the cache.
            if (baseInfo.reason != 1) {
                listView.onRefreshComplete();
                return;
            }

            // The cast holds because loadDiscoverInfo asks for DiscoverInfo.class.
            DiscoverInfo discoverInfo = (DiscoverInfo) baseInfo;
            // Caches under the same key that onViewCreated and onFailed read, so the next launch
            // can show this data offline.
            JsonCacheHelper.getInstance().putInfo("discoverInfo", discoverInfo);
            showDiscoverInfo(discoverInfo);
        }
    }

    /**
     * Renders the given info into the list. It is called with the cached info on view creation and
     * with fresh info on success.
     */
    private void showDiscoverInfo(DiscoverInfo info) {
        // On first launch with no cache this ends the refresh and leaves the adapter null.
        if (info == null) {
            listView.onRefreshComplete();
            return;
        }

        String searchTip = info.getSearchTip();
        if (!TextUtils.isEmpty(searchTip)) {
            // The hint set here is later passed to the search screen as its "product" argument.
            searchInput.setHint(searchTip);
        }

        List<UnionList> unionLists = info.getUnionList();
        List<CategoryList> categoryLists = info.getCategoryList();

        // The list is updated only when at least one of the two lists has entries. Info with both
        // lists empty or null leaves the previous content on screen.
        if ((unionLists != null && unionLists.size() != 0) || (categoryLists !=
                        null && categoryLists.size() != 0)) {

            // The first info with content creates the adapter and registers this fragment for
            // union, category and "more" taps. Later infos replace its data and redraw.
            if (adapter == null) {

                adapter = new DiscoverAdapter(getActivity(), info);
                adapter.setUnionClickListener(this);
                adapter.setCategoryClickListener(this);
                adapter.setMoreClickListener(this);
                listView.setAdapter(adapter);
            } else {
                adapter.setInfo(info);
                adapter.notifyDataSetChanged();
            }

        }

        // The refresh animation ends on every path through this method.
        listView.onRefreshComplete();
    }

    private void initRefreshList(View view) {
        listView = (PullToRefreshListView) view.findViewById(R.id.listView);
        // No dividers, and an empty drawable as selector so tapped rows show no highlight.
        listView.getRefreshableView().setDividerHeight(0);
        listView.getRefreshableView().setSelector(new BitmapDrawable());
        // Allows only a pull down from the top to refresh.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setOnRefreshListener(this);
        // Reattaches an adapter kept from an earlier view of this same fragment instance, so the
        // content shows again without waiting for data.
        if (adapter != null) {
            listView.setAdapter(adapter);
        }
    }

    private void initHeader(View view) {
        View departmentView = view.findViewById(R.id.departmentView);
        departmentView.setVisibility(View.GONE);

        View searchLayout = view.findViewById(R.id.search_layout);
        searchLayout.setVisibility(View.GONE);


        //购物
        ImageView rightButtonImage = (ImageView) view.findViewById(R.id
                .rightButtonImage);
        rightButtonImage.setBackgroundResource(R.drawable.ic_shopping_20_33);
        View rightButtonView = view.findViewById(R.id.rightButtonView);
        rightButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onTopBarClick(null);
            }
        });

        searchInput = (EditText) view.findViewById(R.id.searchButton);
        searchInput.setHintTextColor(Color.rgb(0xfe, 0xba, 0xbc));
        searchInput.setBackgroundResource(R.drawable.bg_input_circle_opacity);
        // The field cannot take focus, so a tap opens the search screen instead of the keyboard.
        searchInput.setFocusable(false);
        searchInput.setFocusableInTouchMode(false);
        searchInput.setVisibility(View.VISIBLE);
        searchInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = MyApplication.getIntent(first.id.discover_search);
                Bundle bundle = new Bundle();
                String hintText = searchInput.getHint().toString();
                // Passes the current hint, which may be the server's search tip, to the search
                // screen as its "product" argument.
                if (!TextUtils.isEmpty(hintText)) {
                    bundle.putString("product", hintText);
                }
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        RelativeLayout backButtonView = (RelativeLayout) view.findViewById(R
                .id.backButtonView);

        backButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });

        titleView = (TextView) view.findViewById(R.id.middleTextView);
        titleView.setText(R.string.ym_cb);

        // The title text is set and then hidden, so the header shows the search field in its
        // place.
        titleView.setVisibility(View.GONE);

    }

    private void loadDiscoverInfo() {
        BaseParams getInfosParam = new BaseParams();
        ApiClient apiClient = new ApiClient(true);
        // Sends an empty BaseParams to "Tbk/category" and expects a DiscoverInfo in reply, handled
        // by a new DiscoverInfoCallback each time.
        apiClient.request(getInfosParam, DiscoverInfo.class,
                        DiscoveryMainFragment.this, false, "Tbk/category", new
                                DiscoverInfoCallback());
    }

    @Override
    public void onCategoryClick(List<CategoryList> categoryTypes, CategoryList
                    categoryType, int index) {

        // Turns the category list into five parallel arrays that share each index. Example: 3
        // categories tapped at index 1 give arrays of length 3 and "position" 1, so the next
        // screen can open on the second category.
        String[] titles = new String[categoryTypes.size()];
        String[] categories = new String[categoryTypes.size()];
        String[] banners = new String[categoryTypes.size()];
        String[] viewTypes = new String[categoryTypes.size()];
        String[] categoryDescs = new String[categoryTypes.size()];

        for (int i = 0; i < categoryTypes.size(); i++) {
            titles[i] = categoryTypes.get(i).getCategoryName();
            categories[i] = categoryTypes.get(i).getCategoryId();
            banners[i] = categoryTypes.get(i).getBanner();
            viewTypes[i] = categoryTypes.get(i).getViewType();
            categoryDescs[i] = categoryTypes.get(i).getCategoryDesc();
        }

        Intent intent = new Intent(getActivity(),
                        ProductItemsListActivity.class);
        intent.putExtra("titles", titles);
        intent.putExtra("position", index);
        intent.putExtra("categories", categories);
        intent.putExtra("banners", banners);
        intent.putExtra("viewTypes", viewTypes);
        intent.putExtra("categoryDescs", categoryDescs);
        getActivity().startActivity(intent);
        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim
                .push_right_out);

        // Reports the tapped category by its title, taken at the same index as "position".
        trackCategoryClick(titles[index]);
    }

    @Override
    public void onUnionClick(UnionList unionType) {
        Log.d("Tbk", "onLinearItemClick" + unionType.getTitle());

        Bundle bundle = new Bundle();
        // Uses the "title" and "url" keys that DiscoverWebFragment reads from its arguments.
        bundle.putString("title", unionType.getTitle());
        bundle.putString("url", unionType.getClickUrl());

        Intent intent = MyApplication.getIntent(first.id.discover_web);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onMoreClick() {
        Log.d("Tbk", "onOrderClick");
        // The "more" tap is routed to onOrderTabClick.
        onOrderTabClick(null);
    }

    @Override
    public void onClick(View view) {
        // No view id is handled, so every click falls to the default branch and does nothing.
        switch (view.getId()) {
            default:
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        return resourceInflate(inflater, R.layout.fragment_discover_main,
                getClass(), container);
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // A pull-down refresh sends the same request as the first load. The callback ends the
        // refresh animation.
        loadDiscoverInfo();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The cache is read before the views are set up, but it is shown only after them, because
        // showDiscoverInfo needs both searchInput and listView.
        DiscoverInfo localDiscoverInfo = (DiscoverInfo) JsonCacheHelper.getInstance()
                        .getInfo("discoverInfo", DiscoverInfo
                                        .class);
        initHeader(view);
        initRefreshList(view);
        showDiscoverInfo(localDiscoverInfo);
        // Requests fresh data even when cached data was just shown. The reply replaces the content
        // and the cache.
        loadDiscoverInfo();
    }
}
