/*
 * Binds three parallel arrays of icon resource ids, label strings and badge flags into grid cells,
 * one cell per index. Inflated cells are reused: the first call caches the child views in a holder
 * stored as the view's tag, and later calls fetch it back and only rebind data. The row count is
 * taken from the icons array alone.
 */
package com.elvalin.youandme.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvalin.youandme.app.R;

/**
 * @desc：图标列表
 */
public class IconGridAdapter extends BaseAdapter {
    private LayoutInflater inflater;

    private int[] icons;
    private String[] labels;
    private boolean[] badgeVisibility;
    private int itemCount;

    class IconViewHolder {
        public ImageView icon;
        public TextView label;
        public ImageView checkBadge;
    }

    public IconGridAdapter(Context context, int[] icons, String[] labels, boolean[] badgeVisibility) {
        inflater = LayoutInflater.from(context);

        // The count is fixed here from icons.length, so labels and badgeVisibility must be at
        // least as long, or getView throws ArrayIndexOutOfBoundsException for the last cells.
        itemCount = icons.length;

        this.icons = icons;
        this.labels = labels;
        this.badgeVisibility = badgeVisibility;
    }

    @Override
    public int getCount() {
        return itemCount;
    }

    @Override
    public Object getItem(int i) {
        // No item object is exposed; callers identify a cell only by its position, which getItemId
        // returns unchanged.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        IconViewHolder holder;

        // A null view means the list has nothing to recycle, so the layout is inflated and the
        // holder built once; otherwise the tag set below is reused.
        if(view == null) {
            holder = new IconViewHolder();
            view = inflater.inflate(R.layout.grid_item_icon_badge, null);
            holder.icon = (ImageView) view.findViewById(R.id.img_icon);
            holder.label = (TextView) view.findViewById(R.id.txt_label);
            holder.checkBadge = (ImageView) view.findViewById(R.id.img_check_badge);
            view.setTag(holder);

        } else {
            holder = (IconViewHolder) view.getTag();
        }

        holder.icon.setBackgroundResource(icons[i]);
        holder.label.setText(labels[i]);

        if(badgeVisibility[i]) {
            holder.checkBadge.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the badge's space, so cells with and without a
            // badge lay out the same.
            holder.checkBadge.setVisibility(View.INVISIBLE);
        }

        return view;
    }
}
