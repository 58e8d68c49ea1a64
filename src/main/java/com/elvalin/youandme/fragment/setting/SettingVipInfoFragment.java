/*
 * Shows one VIP product's feature rows, a spacer, a price row and an optional usage note, all
 * built from the extras the product list put in the activity's intent. onViewCreated parses the
 * Titles, Descs and Icons JSON arrays and builds rowTypes, which drives VipInfoAdapter's row
 * count, layouts and view types. Feature icons come from bundled drawables, the "setting" cache,
 * or a download that also fills that cache. Tapping the price row either requests an order or
 * opens a purchase page or intro screen, depending on vipFrom. Payment verification is triggered
 * by a broadcast that payReceiver handles between onViewCreated and onDestroy.
 */
package com.elvalin.youandme.fragment.setting;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elvalin.youandme.R;
import com.elvalin.youandme.fragment.BaseFragment;
import com.elvalin.youandme.fragment.first;
import com.elvalin.youandme.fragmentdeveloper.MyApplication;
import com.elvalin.youandme.fragmentdeveloper.SettingWebViewActivity;
import com.elvalin.youandme.lib.base.org.json.JSONArray;
import com.elvalin.youandme.lib.network.ApiClient;
import com.elvalin.youandme.lib.network.ByteCallback;
import com.elvalin.youandme.lib.network.ByteDownloader;
import com.elvalin.youandme.lib.util.BitmapUtils;
import com.elvalin.youandme.lib.util.CacheManager;
import com.elvalin.youandme.lib.util.DialogUtil;
import com.elvalin.youandme.lib.util.EventBroadcaster;
import com.elvalin.youandme.lib.util.LogUtil;
import com.elvalin.youandme.lib.util.StatisticsReporter;
import com.elvalin.youandme.lib.util.config.prefs.AppPrefs;
import com.elvalin.youandme.receiver.EventReceiver;
import com.elvalin.youandme.util.alipay.AlipayManager;

import java.text.ParseException;
import java.util.ArrayList;

/**
 * Implements the refresh listener with an empty body and handles taps only on the price row.
 */
public class SettingVipInfoFragment extends BaseFragment
        implements PullToRefreshBase.OnRefreshListener, AdapterView.OnItemClickListener {
    private View rootView;
    private RelativeLayout backLayout;
    private PullToRefreshListView listView;
    private VipInfoAdapter adapter;

    /**
     * Feature rows read titles, descs and icons at the same index, so the three arrays are used as
     * parallel lists sized by titles.
     */
    private JSONArray titles;
    private JSONArray descs;
    private JSONArray icons;
    private String price;
    private String buyUrl;
    private String introDesc, introMemo;
    private String productId;
    /**
     * Selects the purchase path when the price row is tapped: 1 requests an order, 0 opens a web
     * page or intro screen. Any other value only reports the click event.
     */
    private int vipFrom;
    private String useAsk;

    /**
     * Holds one view type per list row, in display order. For example, 3 titles and a non-empty
     * useAsk give [0,0,0,1,2,3]: three feature rows, a spacer, the price row and the usage note.
     */
    private ArrayList<Integer> rowTypes = new ArrayList<>();
    AlipayManager payManager;

    /**
     * Creates the payment manager used by both onItemClick and payReceiver. This runs in
     * onViewCreated before the receiver is registered.
     */
    private void initList() {
        adapter = new VipInfoAdapter();
        listView.setAdapter(adapter);

        payManager = new AlipayManager();
    }

    /**
     * Reacts only to the payment-verify action. It then shows a waiting dialog and, one second
     * later, asks the payment manager to verify the stored order.
     */
    EventReceiver payReceiver = new EventReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            super.onReceive(context, intent);

            if ("alipay_payment_verify".equals(intent.getAction())) {
                // The flag is parsed with Integer.valueOf, so it must be a numeric string.
                String fromFlag = intent.getExtras().getString("IY_YOUANDME_SDK_PAY_FLAG_FROM");

                /** 只处理来源标记为1的通知 */
                if (Integer.valueOf(fromFlag) == 1) {

                    // The order id comes from shared preferences under "alipay_orderid". When no
                    // id is stored, the broadcast is ignored.
                    final String orderId = AppPrefs.getInstance().getString("alipay_orderid", null);
                    if (orderId != null) {

                        LogUtil.debug("alipay:doing request remote verify...");
                        // Any earlier dialog is closed first, so repeated broadcasts never stack
                        // two dialogs.
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        // When resources are unavailable, the dialog is shown with an empty
                        // message instead of the wait text.
                        progressDialog = DialogUtil.showFragmentLoadingDialog(SettingVipInfoFragment.this, getResources() == null ? "" : getResources().getString(R.string.Please_wait));
                        progressDialog.show();
                        // After a 1000 ms delay the dialog is closed and then the order is
                        // verified, so the user sees the wait for at least one second.
                        delayOnUIThread(new Runnable() {
                            @Override
                            public void run() {

                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }

                                payManager.verifyVipOrder(orderId, getActivity(), true);

                            }
                        }, 1000);
                    }
                }
            }
        }
    };
    /**
     * Shared between the receiver and its delayed runnable, which both check it before dismissing.
     */
    private Dialog progressDialog;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = resourceInflate(inflater, R.layout.fragment_settings_vip, getClass(), container);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration at the end of onViewCreated, so broadcasts stop once the
        // fragment is destroyed.
        EventBroadcaster.getInstance().unregisterReceiver(payReceiver);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        StatisticsReporter.reportEvent("event_vip_desc");
        // The extras keys match those written by the product list's onItemClick. Titles, Descs and
        // Icons arrive as JSON array strings.
        Intent intent = getActivity().getIntent();
        Bundle bundle = intent.getExtras();
        String title = bundle.getString("Title");
        String titlesArr = bundle.getString("Titles");
        String descsArr = bundle.getString("Descs");
        String iconsArr = bundle.getString("Icons");
        String price = bundle.getString("Price");
        buyUrl = bundle.getString("buyURL");
        productId = bundle.getString("productId");
        useAsk = bundle.getString("useask");
        this.price = price;
        introDesc = bundle.getString("introDesc");
        introMemo = bundle.getString("introMemo");
        // Read with getInt, so a missing extra yields 0 and takes the web/intro purchase path.
        vipFrom = bundle.getInt("from");

        rootView = view;

        ((TextView) view.findViewById(R.id.fragment_header_title)).setText(title);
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

        // All three arrays are parsed before any row type is added. If any parse fails, rowTypes
        // stays empty and the list shows no rows.
        try {
            this.titles = new JSONArray(titlesArr);
            this.descs = new JSONArray(descsArr);
            this.icons = new JSONArray(iconsArr);
            for (int i = 0; i < titles.length(); i++) {
                rowTypes.add(0);
            }
            // The spacer and price rows always follow the feature rows, so a feature row's list
            // position equals its array index.
            rowTypes.add(1);
            rowTypes.add(2);

            // The usage-note row is added only for a non-empty note, so getCount is either titles
            // + 2 or titles + 3.
            if(useAsk.length() > 0){
                rowTypes.add(3);
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

        initList();

        // Only item clicks are wired here; no refresh listener is set on this list.
        listView.setOnItemClickListener(this);

        EventBroadcaster.getInstance().registerReceiver(payReceiver, "alipay_payment_verify");
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
    }

    class VipInfoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return rowTypes.size();
        }

        @Override
        public Object getItem(int position) {
            return rowTypes.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        // Each row kind has its own layout and holder, so a recycled row is only handed back for its own kind.
        @Override
        public int getViewTypeCount() {
            // Four covers the type values 0 to 3 that onViewCreated writes into rowTypes. Adding a
            // new row type needs this count raised.
            return 4;
        }

        @Override
        public int getItemViewType(int position) {
            return rowTypes.get(position);
        }

        // 内置图标的地址直接使用本地资源
        public Bitmap loadLocalBitmap(String url) {
            // Three fixed addresses map to bundled drawables; any other address returns null and
            // falls through to the cache or a download.
            if (url.equals("http://static.media-host.example/vip/vip_location.jpg")) {
                return BitmapUtils.drawableToBitmap(getResources().getDrawable(R.drawable.vip_location));
            } else if (url.equals("http://static.media-host.example/vip/vip_landmarker.jpg")) {
                return BitmapUtils.drawableToBitmap(getResources().getDrawable(R.drawable.vip_landmarker));
            } else if (url.equals("http://static.media-host.example/vip/vip_pano.jpg")) {
                return BitmapUtils.drawableToBitmap(getResources().getDrawable(R.drawable.vip_pano));
            }
            return null;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // The stored row type decides both the layout inflated and the holder class cast from
            // the tag. These stay consistent only because getItemViewType returns the same value.
            int rowType = rowTypes.get(position);
            ProductInfoViewHolder holder = null;
            PriceViewHolder priceHolder = null;
            UseAskViewHolder useAskHolder = null;

            if (convertView == null) {

                if (rowType == 0) {
                    convertView = View.inflate(getActivity(), R.layout.view_list_del_key_vip_apply_info, null);
                    holder = new ProductInfoViewHolder(convertView);
                    convertView.setTag(holder);
                } else if (rowType == 1) {
                    convertView = View.inflate(getActivity(), R.layout.view_list_del_key_vip_apply_empty, null);
                    // The spacer has nothing to fill, but a tag is still set so every row type
                    // carries one.
                    convertView.setTag(new EmptyViewHolder());
                } else if (rowType == 2) {
                    convertView = View.inflate(getActivity(), R.layout.view_list_del_key_vip_apply_price, null);
                    priceHolder = new PriceViewHolder(convertView);
                    convertView.setTag(priceHolder);
                } else if (rowType == 3){
                    convertView = View.inflate(getActivity(), R.layout.view_list_del_key_vip_apply_use_ask, null);
                    useAskHolder = new UseAskViewHolder(convertView);
                    convertView.setTag(useAskHolder);
                }
            }else{
                if (rowType == 0) {
                    holder = (ProductInfoViewHolder) convertView.getTag();
                } else if (rowType == 2) {
                    priceHolder = (PriceViewHolder) convertView.getTag();
                } else if (rowType == 3) {
                    useAskHolder = (UseAskViewHolder) convertView.getTag();
                }
            }

            // The position is used directly as the array index, which is valid because feature
            // rows occupy positions 0 to titles.length() - 1.
            if (rowType == 0) {

                String titleStr = titles.getString(position);
                String descStr = descs.getString(position);
                String iconUrl = icons.getString(position);
                // Tagging the icon view with its address lets a late download check whether the
                // row still shows this icon.
                holder.iconView.setTag(iconUrl);

                // Title, detail and icon are only set when the icon address is non-empty.
                if(!TextUtils.isEmpty(iconUrl)){
                    holder.titleView.setText(titleStr);
                    holder.detailView.setText(descStr);

                    // A bundled bitmap is shown first. The cache or download step below still runs
                    // and may replace it with the fetched image.
                    Bitmap bitmap = loadLocalBitmap(iconUrl);
                    if(bitmap!=null){
                        holder.iconView.setImageBitmap(bitmap);
                        holder.iconView.setVisibility(View.VISIBLE);
                    }

                    // When a cached file exists but does not decode, the icon is downloaded again,
                    // as on a cache miss.
                    if (CacheManager.getInstance().exists(iconUrl, "setting")) {
                        Bitmap localBitmap = CacheManager.getInstance().loadBitmap(iconUrl, "setting");
                        if (localBitmap != null) {
                            holder.iconView.setImageBitmap(localBitmap);
                            holder.iconView.setVisibility(View.VISIBLE);
                        } else {
                            ByteDownloader byteDownloader = new ByteDownloader();
                            byteDownloader.requestBytes(iconUrl, null, getResources(), false, new IconLoadCallback(iconUrl, holder.iconView));
                        }
                    } else {
                        ByteDownloader byteDownloader = new ByteDownloader();
                        byteDownloader.requestBytes(iconUrl, null, getResources(), false, new IconLoadCallback(iconUrl, holder.iconView));
                    }
                }
            } else if (rowType == 2) {
                // The price text is shown exactly as received in the "Price" extra.
                priceHolder.priceView.setText(price);
            }else if(rowType == 3){
                useAskHolder.useAskView.setText(useAsk);
            }
            return convertView;
        }
    }

    class ProductInfoViewHolder {
        TextView titleView;
        TextView detailView;
        ImageView iconView;

        public ProductInfoViewHolder(View view) {
            titleView = (TextView) view.findViewById(R.id.vip_product_info_title);
            detailView = (TextView) view.findViewById(R.id.tv_product_desc);
            iconView = (ImageView) view.findViewById(R.id.view_item_info_icon);
        }
    }

    class EmptyViewHolder {

    }

    class PriceViewHolder {
        TextView priceView;

        public PriceViewHolder(View view) {
            priceView = (TextView) view.findViewById(R.id.view_item_price_text_view);
        }
    }

    class UseAskViewHolder{
        TextView useAskView;

        public UseAskViewHolder(View view){
            useAskView = (TextView) view.findViewById(R.id.tv_ask_item);
        }
    }

    /**
     * Remembers which address it fetched and which view asked for it, so a result can be matched
     * against the view's current tag.
     */
    class IconLoadCallback extends ByteCallback {
        private String iconUrl;
        private ImageView iconView;

        public IconLoadCallback(String iconUrl, ImageView iconView) {
            this.iconUrl = iconUrl;
            this.iconView = iconView;
        }

        @Override
        public void onSucc(byte[] bytes) {
            // Bytes that do not decode to a bitmap are neither shown nor cached.
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);

            if (bitmap != null) {
                // If the row has been recycled for another icon, its tag no longer matches and the
                // image is not shown. The bytes are still cached for later.
                if (iconUrl.equals(iconView.getTag())) {
                    iconView.setImageBitmap(bitmap);
                    iconView.setVisibility(View.VISIBLE);
                }
                // Saved under the same "setting" group that getView checks, so the next display of
                // this icon loads from the cache.
                CacheManager.getInstance().saveBytes(iconUrl, bytes, "setting");
            }
        }

        @Override
        public void onFailed(Throwable throwable, String s, ApiClient apiClient) {
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Subtracts one for the pull-to-refresh header at position 0. For example, a tap on
        // position 1 reads rowTypes[0].
        int rowType = rowTypes.get(position - 1);
        if (rowType == 2) {
            StatisticsReporter.reportEvent("vip_buy_click");

            if (vipFrom == 1) {
                // Starts an order for this product id with the value 1 and no extra argument.
                // Verification later arrives through payReceiver.
                payManager.requestOrder(getActivity(), productId, 1, null);
            }

            if (vipFrom == 0) {
                // The intro screen is used only when both intro texts are present. Otherwise the
                // purchase web page opens, and only if a buy address exists.
                if (introMemo == null || introDesc == null) {
                    if (buyUrl != null) {
                        Intent intent = new Intent(getActivity(), SettingWebViewActivity.class);
                        intent.putExtra("title", getResources().getString(R.string.vip_buy));
                        intent.putExtra("webURL", buyUrl);
                        getActivity().startActivity(intent);
                    }
                } else {
                    // The keys written here match those read by the intro screen.
                    Intent intent = MyApplication.getIntent(first.id.setting_fragment_vip_intro);
                    intent.putExtra("Title", getResources().getString(R.string.vip_buy));
                    intent.putExtra("IntroDesc", introDesc);
                    intent.putExtra("IntroMemo", introMemo);
                    startActivity(intent);
                }
            }
        }
    }
}
