/*
 * Shows the VIP products returned by the "Store/getVipProductList" request and opens a detail
 * screen for the one tapped. onViewCreated sets up the header and the pull-to-refresh list, then
 * calls loadVipProducts. That call fills the shared products, from and useAsk fields and only then
 * attaches a new VipProductAdapter, which reads products directly. A pull from the header runs
 * refreshVipProducts, which swaps in the new list only when it is non-empty. A tap sends the
 * product's fields, plus from and useAsk, to the info screen, and a result code of 100 closes the
 * host activity.
 */
package com.elvalin.youandme.fragment.setting;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elvalin.youandme.R;
import com.elvalin.youandme.first.base.entity.in.GetVipProductListParams;
import com.elvalin.youandme.first.base.entity.out.BaseInfo;
import com.elvalin.youandme.first.base.entity.out.ProductList;
import com.elvalin.youandme.first.base.entity.out.VipListInfo;
import com.elvalin.youandme.fragment.BaseFragment;
import com.elvalin.youandme.fragment.first;
import com.elvalin.youandme.fragmentdeveloper.MyApplication;
import com.elvalin.youandme.lib.network.ApiClient;
import com.elvalin.youandme.lib.network.RequestListener;
import com.elvalin.youandme.lib.util.JsonCacheHelper;
import com.elvalin.youandme.lib.util.StatisticsReporter;
import com.elvalin.youandme.lib.util.config.UserDefault;
import com.elvalin.youandme.util.channel.AppUpdater;
import com.elvalin.youandme.util.FriendLocationManager;

import java.util.HashMap;
import java.util.List;

/**
 * Registers itself as both the refresh listener and the item-click listener of the list, so the
 * product list and its header row are handled in one place.
 */
public class SettingVipFragment extends BaseFragment
        implements PullToRefreshBase.OnRefreshListener, AdapterView.OnItemClickListener {
    private View                   rootView;
    private RelativeLayout backLayout;
    private PullToRefreshListView  listView;
    private VipProductAdapter      adapter;
    /**
     * Stays null until a response brings a non-empty list; the adapter and onItemClick index into
     * it without checking.
     */
    private List<ProductList>          products;
    /**
     * Set only by the first load: 0 when the response has no value, otherwise the server's value.
     * A refresh leaves it unchanged, and it is forwarded to the info screen as "from".
     */
    private Integer from;
    /**
     * Starts as an empty string so a usable value is always forwarded. The info screen adds its
     * usage-note row only when the length is above zero.
     */
    private String useAsk = "";

    public SettingVipFragment() {
    }

    /**
     * Builds the request from the device model and brand, the current VIP state and the channel
     * name read from the app's manifest metadata. A failed request is ignored, so the list simply
     * stays without an adapter.
     */
    private void loadVipProducts(){
        GetVipProductListParams vipParams = new GetVipProductListParams();
        vipParams.setDeviceName(Build.MODEL);
        // Renew is "0" only when the VIP state is None and "1" for every other state. For example,
        // a user with any active or past state sends "1".
        vipParams.setRenew(FriendLocationManager.getInstance().getVipState2() == UserDefault.VipState.None ? "0" : "1");
        vipParams.setVipState(String.valueOf(FriendLocationManager.getInstance().getVipState2()));
        vipParams.setBrand(Build.BRAND);
        vipParams.setChannel(AppUpdater.getMetaData(MyApplication.instance().getApplicationContext(), "UMENG_CHANNEL"));

        ApiClient apiClient = new ApiClient(true);

        apiClient.request(vipParams, VipListInfo.class, this, false,
                "Store/getVipProductList", new RequestListener() {
            @Override
            public void onFailed(Throwable error, String msg, ApiClient client) {
            }

            @Override
            public void onSucc(BaseInfo baseInfo) {
                VipListInfo mInfo = (VipListInfo) baseInfo;

                products = mInfo.getProductList();

                // Returning here before from, useAsk or the adapter are set leaves the screen
                // exactly as inflated.
                if (products == null || products.size() == 0) {
                    return;
                }

                // Defaults to 0 so the info screen's check on vipFrom always gets a number.
                from = Integer.valueOf("0");
                if (mInfo.getFrom() != null) {
                    from = Integer.valueOf(mInfo.getFrom());
                }
                if (mInfo.getUseAsk() != null) {

                    useAsk = mInfo.getUseAsk();
                    // A non-empty note replaces the no-data placeholder with the note text. A null
                    // or empty note leaves both views as they were.
                    if (!TextUtils.isEmpty(useAsk)) {
                        rootView.findViewById(R.id.vip_info_no_data).setVisibility(View.GONE);
                        rootView.findViewById(R.id.vip_product_use_ask_text).setVisibility(View.VISIBLE);
                        ((TextView) rootView.findViewById(R.id.vip_product_use_ask_text)).setText(useAsk);
                    }
                }

                // The adapter is built only after products is non-empty, because getCount and
                // getView read the field directly.
                adapter = new VipProductAdapter();
                listView.setAdapter(adapter);
            }
        });
    }

    /**
     * Sends the same request as loadVipProducts, with three differences. It ends the pull
     * animation on success and on failure. It keeps the current products when the new list is
     * empty. It never updates from.
     */
    private void refreshVipProducts(){
        GetVipProductListParams vipParams = new GetVipProductListParams();
        vipParams.setDeviceName(Build.MODEL);
        vipParams.setRenew(FriendLocationManager.getInstance().getVipState2() == UserDefault.VipState.None ? "0" : "1");
        vipParams.setVipState(String.valueOf(FriendLocationManager.getInstance().getVipState2()));
        vipParams.setBrand(Build.BRAND);
        vipParams.setChannel(AppUpdater.getMetaData(MyApplication.instance().getApplicationContext(), "UMENG_CHANNEL"));

        ApiClient apiClient = new ApiClient(true);

        apiClient.request(vipParams, VipListInfo.class, this, false,
                "Store/getVipProductList", new RequestListener() {
                    @Override
                    public void onFailed(Throwable error, String msg, ApiClient client) {
                        // Without this call the refresh header would keep spinning after a failed
                        // request.
                        listView.onRefreshComplete();
                    }

                    @Override
                    public void onSucc(BaseInfo baseInfo) {
                        listView.onRefreshComplete();
                        VipListInfo mInfo = (VipListInfo) baseInfo;

                        List<ProductList> newProducts = mInfo.getProductList();

                        if (newProducts == null || newProducts.size() == 0) {
                            return;
                        }
                        // Assigned only after the emptiness check, so an empty reply never clears
                        // a list already on screen.
                        products = newProducts;

                        if (mInfo.getUseAsk() != null) {

                            useAsk = mInfo.getUseAsk();
                            if (!TextUtils.isEmpty(useAsk)) {
                                rootView.findViewById(R.id.vip_info_no_data).setVisibility(View.GONE);
                                rootView.findViewById(R.id.vip_product_use_ask_text).setVisibility(View.VISIBLE);
                                ((TextView) rootView.findViewById(R.id.vip_product_use_ask_text)).setText(useAsk);
                            }
                        }

                        adapter = new VipProductAdapter();
                        listView.setAdapter(adapter);


                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 100 closes this whole activity, not just the returning screen.
        if (resultCode == 100) {
            getActivity().finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = resourceInflate(inflater, R.layout.fragment_settings_vip, getClass(), container);
        JsonCacheHelper.getInstance();

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Reported on every view creation, so returning to a recreated screen counts again.
        StatisticsReporter.reportEvent("event_enter_vip");

        rootView = view;

        ((TextView) view.findViewById(R.id.fragment_header_title)).setText(R.string.service_apply);
        view.findViewById(R.id.fragment_header_right_ImageButton).setVisibility(View.GONE);
        view.findViewById(R.id.fragment_header_right_TextView).setVisibility(View.GONE);
        view.findViewById(R.id.fragment_header_top_line).setVisibility(View.GONE);

        backLayout = (RelativeLayout) view.findViewById(R.id.fragment_header_left_textview_RelativeLayout);

        backLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        listView = (PullToRefreshListView) view.findViewById(R.id.setting_list_view);

        // The request starts before the listeners below are attached. Rows only appear after the
        // response arrives, so they are not clickable earlier.
        loadVipProducts();

        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(this);
    }


    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // Only a pull from the header reloads the list.
        if (listView.isHeaderShown()) {
            refreshVipProducts();
        }
    }

    /**
     * Reads the fragment's products field directly rather than a copy. Assigning a new list
     * therefore only reaches the screen once a new adapter is set, which both load paths do.
     */
    class VipProductAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Safe to call only because the adapter is created after products has been set to a
            // non-empty list.
            return products.size();
        }

        @Override
        public Object getItem(int position) {
            return products.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled and their holder is kept in the tag. A product with an empty icon
            // gets an empty title and detail in its row.
            ProductViewHolder holder=null;
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.view_list_del_key_vip_apply, null);
                holder = new ProductViewHolder(convertView);
                convertView.setTag(holder);
            }else{
                holder = (ProductViewHolder) convertView.getTag();
            }

            ProductList product = products.get(position);
            //icon不为空时才填充标题和详情
            if(!TextUtils.isEmpty(product.getIcons())){
                holder.titleView.setText(product.getTitle());
                holder.detailView.setText(product.getDetail());
            } else {
                holder.titleView.setText("");
                holder.detailView.setText("");
            }

            return convertView;
        }
    }

    class ProductViewHolder{
        TextView titleView;
        TextView detailView;

        public ProductViewHolder(View view) {
            titleView = (TextView) view.findViewById(R.id.vip_product_info_title);
            detailView = (TextView) view.findViewById(R.id.vip_product_info_desc);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position 0 是下拉刷新的头部
        if(position < 1)
            return;

        // The pull-to-refresh header takes list position 0, so product rows are shifted by one.
        // For example, position 1 maps to products[0] and position 3 to products[2].
        ProductList product = products.get(position - 1);
        HashMap<String, String> mEvents = new HashMap<>();
        // The event carries the tapped product's title so clicks can be counted per product.
        mEvents.put("会员产品名称", product.getTitle());
        StatisticsReporter.reportEventWithParams("vip_product_click", mEvents);

        // Every key below is read back by the info screen's onViewCreated, so renaming one must be
        // done on both sides.
        Intent intent = MyApplication.getIntent(first.id.setting_fragment_vipinfo);
        intent.putExtra("Titles", product.getTitles());
        intent.putExtra("Descs", product.getDescs());
        intent.putExtra("Icons", product.getIcons());
        intent.putExtra("Price", product.getPrice());
        intent.putExtra("Title", product.getTitle());
        intent.putExtra("buyURL", product.getBuyURL());
        intent.putExtra("introDesc", product.getIntroDesc());
        intent.putExtra("introMemo", product.getIntroMemo());
        intent.putExtra("productId", product.getProductId());
        // Passed as an Integer so the info screen can read it with getInt.
        intent.putExtra("from", from);
        intent.putExtra("useask", useAsk);
        startActivityForResult(intent);
    }
}
