/*
 * Feeds a list whose row 0 is a banner and whose later rows each show two goods from one flat
 * ItemsList list. getCount and getView map row p to list indices 2(p-1) and 2p-1. The bannerUrl,
 * loadImages flag and click listener are shared fields read on every bind or tap, so a change
 * applies on the next redraw or click. getViewTypeCount and getItemViewType keep banner rows and
 * goods rows recycled separately, and getView relies on that when it casts a reused view's tag to
 * ViewHolder.
 */
package com.elvalin.youandme.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elvalin.youandme.R;
import com.elvalin.youandme.first.base.entity.out.ItemsList;
import com.elvalin.youandme.lib.util.BitmapUtils;

import java.util.List;

public class GoodsGridAdapter extends BaseAdapter {
    private Context context;
    /**
     * Address of the banner image. When it is null or empty, row 0 collapses to zero height
     * instead of disappearing, so the goods always start at row 1.
     */
    private String bannerUrl;
    private List<ItemsList> items;

    /****
     * 点击监听接口
     */
    public interface ItemClickListener{
        void onItemClick(ItemsList items);
    }

    /**
     * When false, the banner and every goods image are loaded from the bg_defult_pic drawable
     * instead of their URLs.
     */
    private boolean loadImages;

    /**
     * Read when a tap happens rather than when the row is bound, so a listener set after binding
     * still receives clicks. It may stay null, and taps are then ignored.
     */
    private ItemClickListener listener;

    public List<ItemsList> getItems() {
        return items;
    }

    public boolean isLoadImages() {
        return loadImages;
    }

    public void setLoadImages(boolean loadImages) {
        this.loadImages = loadImages;
    }

    public void setItems(List<ItemsList> items) {
        this.items = items;
    }

    public GoodsGridAdapter(Context context, List<ItemsList> items) {
        this.context = context;
        this.items = items;
    }

    public void setBannerUrl(String bannerUrl){
        this.bannerUrl = bannerUrl;
    }

    /**
     * Converts dp to pixels using the screen density; at density 3, dp(18) is 54.0.
     */
    private float dp(int size) {
        return size * context.getResources().getDisplayMetrics().density;
    }

    @Override
    public int getCount() {
        // One banner row plus the goods rounded up to pairs. Six items give 6/2+1 = 4 rows. Five
        // items give 5/2+2 = 4 rows, with the last right cell empty. An empty list gives 1 row
        // holding only the banner.
        return items.size() % 2 == 0 ? items.size() / 2 + 1: items.size() / 2 + 2;
    }

    @Override
    public Object getItem(int position) {
        // Row 0 is the banner and holds no goods; a goods row reports its left item.
        if (position == 0)
            return null;
        // Row 3 maps to index (3-1)*2 = 4.
        return items.get((position - 1) * 2);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    // 定义两个不同的布局
    public static final int VIEW_TYPE_BANNER = 0;
    public static final int VIEW_TYPE_GOODS = 1;
    /**
     * Declaring two types lets the list pass getView a recycled view only of the same type, so a
     * banner view, which has no holder tag, never reaches the goods branch.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }
    @Override
    public int getItemViewType(int position) {
        if(position == 0)
            return VIEW_TYPE_BANNER;
        return VIEW_TYPE_GOODS;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View view = convertView;
        // Read on each bind so the banner height and cell sizes follow the current display
        // metrics.
        final int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        //0-----------------1--------------2
        // 0---1 2---3 4--5
        /****
         * banner
         */
        int itemType = getItemViewType(position);
        switch (itemType){
            case VIEW_TYPE_BANNER:
                if (view == null) {
                    view = View.inflate(context, R.layout.item_vp_layout, null);
                }

                // Margin and height are set again on each bind because this recycled banner view
                // may have been collapsed on an earlier bind.
                if(!TextUtils.isEmpty(bannerUrl)){
                    ImageView bannerImage = (ImageView)view.findViewById(R.id.item_banner_image_view);
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)bannerImage.getLayoutParams();
                    params.topMargin = BitmapUtils.dpToPx(context,6.0F);
                    // Keeps a 1242:501 width-to-height ratio in int math, multiplying before
                    // dividing. A 1080 px screen gives 501*1080/1242 = 435 px.
                    params.height = 501*screenWidth/1242;
                    bannerImage.setLayoutParams(params);
                    if(loadImages) {
                        Glide.with(context).load(bannerUrl).into(bannerImage);
                    }else
                        Glide.with(context).load(R.drawable.bg_defult_pic).into(bannerImage);
                }else{
                    // With no banner, zero height and margin hide the image while row 0 keeps its
                    // place in the count.
                    ImageView bannerImage = (ImageView)view.findViewById(R.id.item_banner_image_view);
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)bannerImage.getLayoutParams();
                    params.topMargin = BitmapUtils.dpToPx(context,0.0F);
                    params.height = 0;
                    bannerImage.setLayoutParams(params);
                }
                break;

            case VIEW_TYPE_GOODS:
                // Child views are found only when a row is inflated; recycled goods rows carry
                // their holder in the tag.
                if(view == null){
                    view = View.inflate(context, R.layout.item_goods_grid,null);
                    holder = new ViewHolder();
                    holder.leftImage = (ImageView) view.findViewById(R.id.image_view_sd_left);
                    holder.leftBadge = (ImageView) view.findViewById(R.id.image_view_user_left);
                    holder.leftFreeMail = (TextView) view.findViewById(R.id.text_view_free_left);
                    holder.leftTitle = (TextView) view.findViewById(R.id.text_view_title_left);
                    holder.leftPrice = (TextView) view.findViewById(R.id.text_view_price_left);
                    holder.leftOriginalPrice = (TextView) view.findViewById(R.id.text_view_original_price_left);
                    holder.rightImage = (ImageView) view.findViewById(R.id.image_view_sd_right);
                    holder.rightBadge= (ImageView) view.findViewById(R.id.image_view_user_right);
                    holder.rightFreeMail = (TextView)view.findViewById(R.id.text_view_free_right);
                    holder.rightTitle = (TextView) view.findViewById(R.id.text_view_title_right);
                    holder.rightPrice = (TextView) view.findViewById(R.id.text_view_price_right);
                    holder.rightOriginalPrice = (TextView) view.findViewById(R.id.text_view_original_price_right);
                    holder.leftContainer = (LinearLayout) view.findViewById(R.id.goods_left_container);
                    holder.rightContainer = (LinearLayout) view.findViewById(R.id.goods_right_container);
                    view.setTag(holder);
                }else{
                    holder = (ViewHolder) view.getTag();
                }
                //左图片
                //商品从第二行开始，对应的商品位置索引为0
                int left = (position - 1)*2;
                // Under getCount's formula, every goods row has a left item. With 5 items, row 3
                // shows index 4 on the left.
                if( left < items.size()){

                    holder.leftContainer.setVisibility(View.VISIBLE);
                    final ItemsList item = items.get(left);

                    //加载图片
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.leftImage.getLayoutParams();
                    // Each cell image is a square whose side is half of the screen width minus 18
                    // dp. At 1080 px and density 3 that is (1080 - 54) / 2 = 513 px.
                    params.width = (int)((screenWidth - dp(18))/2);
                    params.height = (int)((screenWidth - dp(18))/2);
                    holder.leftImage.setLayoutParams(params);
                    if(loadImages) {
                        Glide.with(context)
                                .load(item.getUrl())
                                .into(holder.leftImage);
                    }else{
                        Glide.with(context).load(R.drawable.bg_defult_pic).into(holder.leftImage);
                    }

                    //加载标题
                    holder.leftTitle.setText("\t\t\t" + item.getTitle());

                    //加载价格
                    holder.leftPrice.setText(item.getZkPrice());
                    //包邮
                    String freeMailLeft = item.getFreeMail();
                    // Visibility is set in both branches because a recycled row may still show the
                    // previous item's free-shipping label.
                    if(TextUtils.isEmpty(freeMailLeft)){
                        holder.leftFreeMail.setVisibility(View.INVISIBLE);
                    }else{
                        holder.leftFreeMail.setVisibility(View.VISIBLE);
                        holder.leftFreeMail.setText(freeMailLeft);
                    }

                    //商家类型
                    if("1".equals(item.getUserType())){
                        // User type "1" (a mall seller) gets icon_tmall; any other value, null
                        // included, gets icon_taoolink.
                        holder.leftBadge.setBackgroundResource(R.drawable.icon_tmall);
                    }else {
                        holder.leftBadge.setBackgroundResource(R.drawable.icon_taoolink);
                    }

                    //原价,添加删除线
                    holder.leftOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    // The paint flags are replaced by the strike-through flag alone. The original
                    // price carries a ￥ prefix, while the discounted price above is set without
                    // one.
                    holder.leftOriginalPrice.setText("￥" + item.getPrice());

                    //设置点击监听
                    holder.leftContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The listener captures the item bound here, so a tap reports that
                            // item until the row is bound again.
                            if(listener != null)
                                listener.onItemClick(item);
                        }
                    });
                }else{
                    // An empty left cell keeps its space as INVISIBLE, and a tap on it reports
                    // null to the callback.
                    holder.leftContainer.setVisibility(View.INVISIBLE);

                    holder.leftContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(listener != null)
                                listener.onItemClick(null);
                        }
                    });
                }

                // The right index is always left + 1. Row 3 gives 5, which is past the end of a
                // 5-item list, so that cell is hidden.
                int right = position * 2 - 1;
                if(right < items.size()){
                    holder.rightContainer.setVisibility(View.VISIBLE);
                    final ItemsList item = items.get(right);

                    //加载图片
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.leftImage.getLayoutParams();
                    params.width = (int)((screenWidth - dp(18))/2);
                    params.height = (int)((screenWidth - dp(18))/2);
                    holder.rightImage.setLayoutParams(params);
                    if(loadImages) {
                        Glide.with(context)
                                .load(item.getUrl())
                                .into(holder.rightImage);
                    }else{
                        Glide.with(context).load(R.drawable.bg_defult_pic).into(holder.rightImage);
                    }

                    //加载标题
                    holder.rightTitle.setText("\t\t\t" + item.getTitle());

                    //加载价格
                    holder.rightPrice.setText(item.getZkPrice());

                    //原价,添加删除线
                    holder.rightOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    holder.rightOriginalPrice.setText("￥" + item.getPrice());

                    //包邮
                    String freeMailRight = item.getFreeMail();
                    if(TextUtils.isEmpty(freeMailRight)){
                        holder.rightFreeMail.setVisibility(View.INVISIBLE);
                    }else{
                        holder.rightFreeMail.setVisibility(View.VISIBLE);
                        holder.rightFreeMail.setText(freeMailRight);
                    }

                    //商家类型
                    if("1".equals(item.getUserType())){
                        holder.rightBadge.setBackgroundResource(R.drawable.icon_tmall);
                    }else {
                        holder.rightBadge.setBackgroundResource(R.drawable.icon_taoolink);
                    }

                    holder.rightContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(listener != null)
                                listener.onItemClick(item);
                        }
                    });
                }else {
                    // INVISIBLE keeps the empty right cell's space in the row, and its listener
                    // passes null.
                    holder.rightContainer.setVisibility(View.INVISIBLE);
                    holder.rightContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(listener != null)
                                listener.onItemClick(null);
                        }
                    });
                }
                break;



        }
        return view;
    }

    /**
     * Holds the views of both cells of a goods row. It is stored in the row view's tag so recycled
     * rows skip the findViewById lookups.
     */
    class ViewHolder{
        public ImageView leftImage;
        public ImageView leftBadge;
        public TextView leftTitle;
        public TextView leftPrice;
        public TextView leftFreeMail;
        public TextView leftOriginalPrice;
        public ImageView rightImage;
        public ImageView rightBadge;
        public TextView rightTitle;
        public TextView rightPrice;
        public TextView rightFreeMail;
        public TextView rightOriginalPrice;
        private LinearLayout leftContainer;
        private LinearLayout rightContainer;
    }

    /**
     * Can be called at any time, including after rows are bound, since the click handlers read the
     * field when a tap happens.
     */
    public void setOnItemClickListener(ItemClickListener listener){
        this.listener = listener;
    }
}
