/*
 * Lays out search results two per row: row p shows item 2p on the left and item 2p+1 on the right,
 * and a half with no item is hidden. Each half gets a square image sized from the screen width, a
 * title, a discounted price, a sales volume, a shop badge and a struck-through original price. A
 * tap on a half reports its item, or null for an empty half, through TbkItemClickListener.
 */
package com.elvalin.youandme.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elvalin.youandme.R;
import com.elvalin.youandme.first.base.entity.out.TbkSearchList;

import java.util.List;

public class TbkSearchGridAdapter extends BaseAdapter {
    private Context context;
    private List<TbkSearchList> items;
    /**
     * Read once in the constructor and used for every image size.
     */
    private int screenWidth;

    private TbkItemClickListener listener;

    public TbkSearchGridAdapter(Context ctx, List<TbkSearchList> items1) {
        context = ctx;
        this.items = items1;
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Converts dp to pixels using the display density; for example, 18 dp at density 3.0 gives
     * 54.0 px.
     */
    private float dpToPx(int dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }


    /**
     * Does not notify the grid, so the caller must call notifyDataSetChanged for the new items to
     * appear.
     */
    public void setItems(List<TbkSearchList> items) {
        this.items = items;
    }

    public void setListener(TbkItemClickListener listener) {
        this.listener = listener;
    }

    public interface TbkItemClickListener {
        void onItemClick2(TbkSearchList bean);
    }

    @Override
    public int getCount() {
        // Rows are ceil(n / 2): 5 items give 5 / 2 + 1 = 3 rows, 4 items give 2, and 0 items give
        // 0.
        return items.size() % 2 == 0 ? items.size() / 2 : items.size() / 2 + 1;
    }

    @Override
    public Object getItem(int position) {
        // Always null, because a row holds two items; the click listener carries the item instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;
        TbkViewHolder holder;
        // A holder is created only when a row is inflated, and recycled rows reuse theirs. Both
        // halves are therefore fully set on every bind.
        if (convertView == null) {
            view = View.inflate(context, R.layout.layout_shop_card_wide_item, null);
            holder = new TbkViewHolder(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (TbkViewHolder) view.getTag();
        }
        //显示两个，如果没有不予显示

        if (position * 2 < items.size()) {
            //初始化pos位置
            holder.leftItem.setVisibility(View.VISIBLE);
            final TbkSearchList item = items.get(position * 2);
            //设置宽高
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.leftImage.getLayoutParams();
            // The square's side is half of the screen width minus 18 dp. For example, 1080 px at
            // density 3.0 gives (1080 - 54) / 2 = 513 px.
            params.width = (int) ((screenWidth - dpToPx(18)) / 2f);
            params.height = (int) ((screenWidth - dpToPx(18)) / 2f);
            holder.leftImage.setLayoutParams(params);

            Glide.with(context).load(item.getPicUrl()).into(holder.leftImage);
            // The title is prefixed with three tab characters, which indents its first line.
            holder.leftTitle.setText("\t\t\t" + item.getTitle());
            holder.leftPrice.setText(item.getZkPrice());
            holder.leftVolume.setText(item.getVolume());
            // "B" (a mall shop) picks the tm badge. Any other value, null included, picks the tb
            // badge. The literal comes first so null is safe.
            if("B".equals(item.getShopeType())){
                holder.leftBadge.setBackgroundResource(R.drawable.tb_item_tm);
            }else{
                holder.leftBadge.setBackgroundResource(R.drawable.tb_item_tb);
            }

            holder.leftOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//中划线
            holder.leftOriginalPrice.setText("￥" + item.getPrice());
            holder.leftItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick2(item);
                    }
                }
            });

        } else {
            // INVISIBLE keeps the space the half occupies, unlike GONE. A new listener replaces
            // the one left from the item this recycled row last showed, and it reports null, so
            // listeners must accept null.
            holder.leftItem.setVisibility(View.INVISIBLE);
            //空位的点击回调null
            holder.leftItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick2(null);
                    }
                }
            });
        }
        //绑定右边的值
        if (position * 2 + 1 < items.size()) {
            // The right half uses index 2p+1. With 5 items, row 2 shows item 4 on the left and
            // leaves the right half empty.
            holder.rightItem.setVisibility(View.VISIBLE);
            final TbkSearchList item = items.get(position * 2 + 1);
            //设置宽高
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.rightImage.getLayoutParams();
            params.width = (int) ((screenWidth - dpToPx(18)) / 2f);
            params.height = (int) ((screenWidth - dpToPx(18)) / 2f);
            holder.rightImage.setLayoutParams(params);
            Glide.with(context).load(item.getPicUrl()).into(holder.rightImage);
            holder.rightTitle.setText("\t\t\t" + item.getTitle());
            holder.rightPrice.setText(item.getZkPrice());
            holder.rightVolume.setText(item.getVolume());
            // Same badge rule as the left half.
            if("B".equals(item.getShopeType())){
                holder.rightBadge.setBackgroundResource(R.drawable.tb_item_tm);
            }else{
                holder.rightBadge.setBackgroundResource(R.drawable.tb_item_tb);
            }
            holder.rightOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//中划线
            holder.rightOriginalPrice.setText("￥" + item.getPrice());
            holder.rightItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick2(item);
                    }
                }
            });

        } else {
            holder.rightItem.setVisibility(View.INVISIBLE);
            holder.rightItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick2(null);
                    }
                }
            });
        }


        return view;
    }

    /**
     * Looks up the views of both halves once per inflated row.
     */
    class TbkViewHolder {
        public ImageView leftImage;
        public ImageView leftBadge;
        public TextView leftVolume;
        public TextView leftTitle;
        public TextView leftPrice;
        public TextView leftOriginalPrice;

        public ImageView rightImage;
        public ImageView rightBadge;
        public TextView rightVolume;
        public TextView rightTitle;
        public TextView rightPrice;
        public TextView rightOriginalPrice;

        private LinearLayout leftItem;
        private LinearLayout rightItem;

        public TbkViewHolder(View view) {
            this.leftImage = view.findViewById(R.id.iv_left);

            this.leftBadge = view.findViewById(R.id.iv_left_platform);
            this.leftVolume = view.findViewById(R.id.tv_left_sale_num);
            this.leftTitle = view.findViewById(R.id.tv_left_item);
            this.leftPrice = view.findViewById(R.id.tv_left_price);
            this.leftOriginalPrice = view.findViewById(R.id.tv_left_normal_price);

            this.rightImage = view.findViewById(R.id.iv_right);

            this.rightBadge = view.findViewById(R.id.iv_right_platform);
            this.rightVolume = view.findViewById(R.id.tv_right_sale_num);
            this.rightTitle = view.findViewById(R.id.tv_right_item);
            this.rightPrice = view.findViewById(R.id.tv_right_price);
            this.rightOriginalPrice = view.findViewById(R.id.tv_right_normal_price);

            leftItem = view.findViewById(R.id.left_item);
            rightItem = view.findViewById(R.id.right_item);
        }
    }
}
