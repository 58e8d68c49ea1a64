/*
 * Shows a location history list in which each HistoryInfo becomes either a header or a two-line
 * entry, depending on whether its address is null. getItemViewType picks the type.
 * getViewTypeCount reports two, so the list reuses each layout only for rows of the same type.
 * getView then inflates or reuses the matching layout and holder and fills it from the same list
 * entry.
 */
package com.elvalin.youandme.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvalin.youandme.R;
import com.elvalin.youandme.fragment.location.HistoryInfo;

import java.util.List;

public class LocationListAdapter extends BaseAdapter {
    /** 标题和地址的数据数组 */
    private List<HistoryInfo> items;
    private Context context;
    public LocationListAdapter(List<HistoryInfo> items, Context context) {
        this.items = items;
        this.context = context;
    }


    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null for every position, so an entry cannot be fetched through getItem; rows
        // read items by index inside this adapter.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    // 定义两个不同的布局
    public static final int VIEW_TYPE_HEADER = 0;
    public static final int VIEW_TYPE_ITEM = 1;

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {

        // A null address marks a header that shows only the info text. Any non-null address, even
        // an empty one, makes a two-line item.
        if (items.get(position).getAddress() != null)
            return VIEW_TYPE_ITEM;
        else
            return VIEW_TYPE_HEADER;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ItemViewHolder itemHolder = null;
        HeaderViewHolder headerHolder = null;
        View v = view;

        int vt = getItemViewType(i);
        // A new view is tagged with the holder for its type. A recycled one already carries that
        // holder, since the list reuses views only within the same type.
        if (v == null) {
            switch (vt) {
                case VIEW_TYPE_HEADER:
                    v = View.inflate(context, R.layout.location_list_header,null);
                    headerHolder = new HeaderViewHolder(v);
                    v.setTag(headerHolder);
                    break;
                case VIEW_TYPE_ITEM:
                    v = View.inflate(context, R.layout.two_line_list_item,null);
                    itemHolder = new ItemViewHolder(v);
                    v.setTag(itemHolder);
                    break;
            }
        } else {
            switch (vt) {
                case VIEW_TYPE_HEADER:
                    headerHolder = (HeaderViewHolder) v.getTag();
                    break;
                case VIEW_TYPE_ITEM:
                    itemHolder = (ItemViewHolder) v.getTag();
                    break;
            }
        }

        // Headers show the info text. Items show the info on the first line and the address on the
        // second.
        switch (vt) {
            case VIEW_TYPE_HEADER:
                headerHolder.header.setText(items.get(i).getInfo());
                break;
            case VIEW_TYPE_ITEM:
                itemHolder.title.setText(items.get(i).getInfo());
                itemHolder.subtitle.setText(items.get(i).getAddress());
                break;
        }
        return v;
    }


    class ItemViewHolder {
        public TextView title;
        public TextView subtitle;

        public ItemViewHolder(View v) {
            title = (TextView) v.findViewById(R.id.line_a);
            subtitle = (TextView) v.findViewById(R.id.line_b);
        }
    }


    class HeaderViewHolder {
        public TextView header;

        public HeaderViewHolder(View v) {
            // The header holder reads line_a from location_list_header, the same id the item
            // holder uses for its title in two_line_list_item.
            header = (TextView) v.findViewById(R.id.line_a);

        }
    }
}
