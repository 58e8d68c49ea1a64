/*
 * Shows goods search results, one row per TbkSearchList, binding title, picture, discounted and
 * original prices, a shop-type badge, location and sales volume. getView inflates item_goods_list
 * only when no view is recycled and keeps the child views in a ViewHolder stored in the tag.
 * getCount reads the list passed to the constructor or setGoods. setGoods itself does not notify
 * the list, so new data appears once the owner refreshes it.
 */
package com.elvalin.youandme.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elvalin.youandme.R;
import com.elvalin.youandme.first.base.entity.out.TbkSearchList;

import java.util.List;

public class GoodsSearchAdapter extends BaseAdapter {
    private Context context;
    private List<TbkSearchList> goods;

    public List<TbkSearchList> getGoods() {
        return goods;
    }

    public void setGoods(List<TbkSearchList> goods) {
        this.goods = goods;
    }

    public GoodsSearchAdapter(Context context, List<TbkSearchList> goods) {
        this.context = context;
        this.goods = goods;
    }

    @Override
    public int getCount() {
        return goods.size();
    }

    @Override
    public Object getItem(int position) {
        return goods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View view = convertView;
        // A null convertView means there is no row to reuse, so a new one is inflated and tagged
        // with its holder.
        if (view == null){
            view = View.inflate(context, R.layout.item_goods_list,null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }
        // Positions outside the list skip binding and return the view unchanged, so a recycled row
        // would keep its earlier contents.
        if (position < goods.size() && position >=0){
            TbkSearchList uatmSearchList =  goods.get(position);
            //1.标题
            holder.title.setText(uatmSearchList.getTitle());
            //2.图片
            Glide.with(context).load(uatmSearchList.getPicUrl()).into(holder.picture);

            //3.折扣价
            holder.discountPrice.setText("￥" + uatmSearchList.getZkPrice());
            //4.原价
            holder.originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            // The strike-through replaces the original price's paint flags. Both prices are shown
            // with a ￥ prefix, so the value 19.9 appears as "￥19.9".
            holder.originalPrice.setText("￥" + uatmSearchList.getPrice());
            //5.卖家类型
            if("B".equals(uatmSearchList.getShopeType())){
                // Shop type "B" (a mall shop) gets the icon_tmall badge. Any other value, null
                // included, falls to icon_taoolink below; the badge is set on every bind, so a
                // recycled row never keeps the old one.
                holder.badge.setBackgroundResource(R.drawable.icon_tmall);
            }else{
                holder.badge.setBackgroundResource(R.drawable.icon_taoolink);
            }
            //6.发货地址
            holder.location.setText(uatmSearchList.getLocation());
            //7.销量
            holder.volume.setText(uatmSearchList.getVolume());
        }

        return view;
    }

    class ViewHolder{
        public ImageView picture;
        public ImageView badge;
        public TextView volume;
        public TextView location;
        public TextView title;
        public TextView discountPrice;
        public TextView originalPrice;

        /**
         * Looks up the seven child views once per inflated row; the location text comes from the
         * view with id line_a.
         */
        public ViewHolder(View view){
            picture =  (ImageView)view.findViewById(R.id.image_view_sd);
            badge =  (ImageView)view.findViewById(R.id.image_view_user_type);
            volume = (TextView) view.findViewById(R.id.text_view_volume);
            location = (TextView) view.findViewById(R.id.line_a);
            title = (TextView) view.findViewById(R.id.text_view_title);
            discountPrice = (TextView) view.findViewById(R.id.text_view_price);
            originalPrice = (TextView) view.findViewById(R.id.text_view_original_price);
        }
    }
}
