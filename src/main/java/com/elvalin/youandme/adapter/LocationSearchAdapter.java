/*
 * Lists location keyword search results, one row per LocationSearchInfo showing its name, address
 * and distance. Child views are cached in a ViewHolder kept in the row tag.
 */
package com.elvalin.youandme.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvalin.youandme.R;
import com.elvalin.youandme.first.base.entity.out.LocationSearchInfo;

import java.util.List;

/**
 * 地址关键字搜索结果适配器
 */
public class LocationSearchAdapter extends BaseAdapter {

    private List<LocationSearchInfo> locations;

    private Context context;

    public LocationSearchAdapter(List<LocationSearchInfo> list,Context context){
        this.locations = list;
        this.context = context;
    }
    @Override
    public int getCount() {
        return locations.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null for every position, so results are read from the list by index rather than
        // through getItem.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            view = View.inflate(context, R.layout.item_search_location,null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }

        // All three fields are set on every bind, so a recycled row never keeps the previous
        // result's text.
        holder.name.setText(locations.get(i).getName());
        holder.address.setText(locations.get(i).getAddress());
        holder.distance.setText(locations.get(i).getDistance());
        return view;
    }

    class ViewHolder{
        public TextView name;
        public TextView address;

        public TextView distance;

        public ViewHolder(View v){
            // The name comes from line_a; address and distance come from their own ids in
            // item_search_location.
            name = (TextView) v.findViewById(R.id.line_a);
            address = (TextView) v.findViewById(R.id.text_view_sug_address);
            distance = (TextView) v.findViewById(R.id.text_view_distance);
        }
    }
}
