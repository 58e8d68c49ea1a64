/*
 * Shows a product list behind two fixed leading rows: position 0 is a banner (view type 2),
 * position 1 is a section header (type 0), and every later position is a product (type 1) read
 * from items at index position minus 2. Banner URL, header text and the loadImages switch are
 * plain fields read on each getView call, so a change only shows once rows are rebound. Each row
 * type inflates its own layout, and a recycled view is only ever handed back for the same type,
 * which is what lets each case cast and reuse it.
 */
package com.elvalin.youandme.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elvalin.youandme.app.R;
import com.elvalin.youandme.first.base.entity.out.ItemsList;
import com.elvalin.youandme.lib.util.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品列表
 */
public class ProductListAdapter extends BaseAdapter {

    /**
     * getCount and getView read this field directly, so it must be non-null before the list asks
     * for rows; only getItems creates an empty list on demand.
     */
    private List<ItemsList> items;
    private Context context;
    private String headerText;
    private String bannerUrl;
    /**
     * When false, product thumbnails and the banner load the default square drawable instead of
     * their URLs.
     */
    private boolean loadImages;

    public List<ItemsList> getItems() {
        // Creates and keeps an empty list so callers can add to it without a null check.
        if(items == null) {
            items = new ArrayList<>();
        }
        return items;
    }

    public void setItems(List<ItemsList> items) {
        this.items = items;
    }

    public void setHeaderText(String headerText) {
        this.headerText = headerText;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public boolean getLoadImages() {
        return loadImages;
    }

    public void setLoadImages(boolean loadImages) {
        this.loadImages = loadImages;
    }

    public ProductListAdapter(Context context, List<ItemsList> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // Two extra rows for the banner and the header, e.g. 5 products give 7 rows.
        return items.size() + 2;
    }

    @Override
    public Object getItem(int i) {
        // Positions 0 and 1 are the fixed rows and have no product; position 2 maps to
        // items.get(0).
        if(i < 2) return null;
        return items.get(i-2);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    class ItemViewHolder {
        public ImageView thumbnail;
        public ImageView userBadge;
        public TextView title;
        public TextView zkPrice;
        public TextView freeMail;
        public TextView price;
        public TextView activityNum;
    }

    @Override
    public int getViewTypeCount() {
        // Returned types must lie in 0..2 for view recycling, which getItemViewType keeps.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Maps position 0 to the banner layout, 1 to the header layout, and all others to the
        // product layout.
        switch(position) {
            case 0: return 2;
            case 1: return 0;
            default: return 1;
        }
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        int displayWidth;
        int viewType = getItemViewType(i);

        FrameLayout.LayoutParams layoutParams;

        switch(viewType) {
            case 0:
                if(view == null) {
                    view = View.inflate(context, R.layout.item_product_list_header, null);
                }

                View spaceView = view.findViewById(R.id.spaceView);
                TextView header = (TextView) view.findViewById(R.id.txt_header);
                View line = view.findViewById(R.id.view_line);

                // These casts require each of the three views to sit directly inside a
                // RelativeLayout in item_product_list_header.
                RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) spaceView.getLayoutParams();
                RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) header.getLayoutParams();
                RelativeLayout.LayoutParams lp3 = (RelativeLayout.LayoutParams) line.getLayoutParams();

                // An empty or null header text shrinks the spacer, title and divider to zero
                // height so the row takes no space.
                if (TextUtils.isEmpty(headerText)) {
                    lp1.height = 0;
                    lp2.height = 0;
                    lp3.height = 0;

                } else {
                    // Spacer and title heights are converted from dp; the divider is a single
                    // pixel.
                    lp1.height = BitmapUtils.dpToPx(context, 25.0f);
                    lp2.height = BitmapUtils.dpToPx(context, 40.0f);
                    lp3.height = 1;

                    header.setText(headerText);
                }

                spaceView.setLayoutParams(lp1);
                header.setLayoutParams(lp2);

                break;

            case 1:
                ItemViewHolder holder = null;

                // Builds the holder only for a newly inflated product row; a recycled one already
                // carries it as its tag.
                if(view == null) {
                    view = View.inflate(context, R.layout.item_product_list, null);

                    holder = new ItemViewHolder();

                    holder.thumbnail = (ImageView) view.findViewById(R.id.img_thumbnail);
                    holder.userBadge = (ImageView) view.findViewById(R.id.img_badge);
                    holder.freeMail = (TextView) view.findViewById(R.id.txt_weizhang);
                    holder.title = (TextView) view.findViewById(R.id.txt_title);
                    holder.zkPrice = (TextView) view.findViewById(R.id.txt_saleprice);
                    holder.price = (TextView) view.findViewById(R.id.txt_originalprice);
                    holder.activityNum = (TextView) view.findViewById(R.id.txt_discount);

                    view.setTag(holder);

                } else {
                    holder = (ItemViewHolder) view.getTag();
                }

                // Subtracts the two fixed rows, e.g. position 2 reads the first product.
                ItemsList product = items.get(i-2);

                // Glide loads into the recycled ImageView, so every bind sets an image in both
                // branches and no stale picture is left behind.
                if(loadImages) {
                    Glide.with(context).load(product.getUrl())
                        .into(holder.thumbnail);
                } else {
                    Glide.with(context).load(R.drawable.ym_default_square)
                        .into(holder.thumbnail);
                }

                holder.title.setText(product.getTitle());
                // The sale price and original price are shown with the fullwidth yen sign U+FFE5
                // in front.
                holder.zkPrice.setText("\uffe5" + product.getZkPrice());
                // Draws the original price struck through.
                holder.price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                holder.price.setText("\uffe5" + product.getPrice());

                String freeMailText = product.getFreeMail();

                if (TextUtils.isEmpty(freeMailText)) {
                    // INVISIBLE keeps the text's space, so rows with and without free shipping
                    // text line up.
                    holder.freeMail.setVisibility(View.INVISIBLE);
                } else {
                    holder.freeMail.setVisibility(View.VISIBLE);
                    holder.freeMail.setText(freeMailText);
                }

                // Only the string "1" (a mall seller) selects the first badge. Any other value,
                // including null, selects the second.
                if ("1".equals(product.getUserType())) {
                    holder.userBadge.setBackgroundResource(R.drawable.ym_badge_tmall);
                } else {
                    holder.userBadge.setBackgroundResource(R.drawable.ym_badge_taobao);
                }

                String activityText = product.getActivityNum();

                // Same rule as the free shipping text: an empty or null value hides the view but
                // keeps its space.
                if (TextUtils.isEmpty(activityText)) {
                    holder.activityNum.setVisibility(View.INVISIBLE);
                } else {
                    holder.activityNum.setVisibility(View.VISIBLE);
                    holder.activityNum.setText(activityText);
                }

                break;

            case 2:
                Resources resources = context.getResources();

                DisplayMetrics metrics = resources.getDisplayMetrics();
                // Screen width in pixels, used only to size the banner.
                displayWidth = metrics.widthPixels;

                if(view == null) {
                    view = View.inflate(context, R.layout.item_product_header, null);
                }

                // The banner is shown only when a URL is set; otherwise the branch below collapses
                // it.
                if(!TextUtils.isEmpty(bannerUrl)) {
                    ImageView banner = (ImageView)view.findViewById(R.id.img_header);
                    layoutParams = (FrameLayout.LayoutParams) banner.getLayoutParams();

                    // Keeps a 1242:501 width-to-height ratio; e.g. 1080 px wide gives 1080 * 501 /
                    // 1242 = 435 px after integer division.
                    layoutParams.height = displayWidth * 501 / 1242;

                    banner.setLayoutParams(layoutParams);

                    if (loadImages) {
                        Glide.with(context)
                            .load(bannerUrl)
                            .into(banner);
                    } else {
                        Glide.with(context).load(R.drawable.ym_default_square)
                            .into(banner);
                    }
                } else {
                    ImageView banner = (ImageView)view.findViewById(R.id.img_header);
                    layoutParams = (FrameLayout.LayoutParams) banner.getLayoutParams();

                    // Zero height hides the banner row's image without removing the row.
                    layoutParams.height = 0;

                    banner.setLayoutParams(layoutParams);
                }

                break;
        }

        return view;
    }
}
