/*
 * Backs a list of PrizeInfo competitions. Callers fill the list with clearItems and addItems.
 * getView inflates or recycles a row, fills in its name, description, time span and icon, and
 * wires the attend button to a CompetitionClickListener. When the last row is bound while the
 * inherited finished flag is false, it asks the hosting CompetitionActivity to load more. The
 * activity can then append the next page with addItems and call setFinished(true) once nothing
 * remains.
 */
package com.lannolia.sdk.rebuild.prize.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.lannolia.sdk.R;
import com.lannolia.sdk.rebuild.prize.CompetitionActivity;
import com.lannolia.sdk.rebuild.prize.bean.PrizeInfo;
import com.lannolia.sdk.utils.ImageLoaderFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 竞赛列表适配器
 */
public class CompetitionAdapter extends PrizeListAdapter {

    /**
     * Package-private so CompetitionClickListener can start an activity from it. getView casts it
     * to CompetitionActivity, so it must be one or a ClassCastException is thrown.
     */
    Context context;
    /**
     * A raw list whose elements getView and the click listener both cast to PrizeInfo.
     */
    List items;

    private LayoutInflater inflater;
    private ImageLoader imageLoader;

    public CompetitionAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList();
        inflater = LayoutInflater.from(context);
        imageLoader = ImageLoaderFactory.getImageLoader(context);
    }

    public void clearItems() {
        items.clear();
    }

    /**
     * Appends to the existing rows without calling notifyDataSetChanged.
     */
    public void addItems(List items) {
        this.items.addAll(items);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CompetitionViewHolder holder;
        if (convertView != null) {
            holder = (CompetitionViewHolder) convertView.getTag();
        } else {
            holder = new CompetitionViewHolder(this);
            convertView = inflater.inflate(R.layout.mrq_third_item_competition, parent, false);
            holder.name = (TextView) convertView.findViewById(R.id.tv_game_name);
            holder.time = (TextView) convertView.findViewById(R.id.tv_game_time);
            holder.desc = (TextView) convertView.findViewById(R.id.tv_game_desc);
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_game_icon);
            holder.attendButton = (Button) convertView.findViewById(R.id.bt_game_attend);
            convertView.setTag(holder);
        }
        holder.name.setText(((PrizeInfo) items.get(position)).getName());
        holder.desc.setText(((PrizeInfo) items.get(position)).getDescription());
        holder.time.setText(((PrizeInfo) items.get(position)).getStartTime() + "--" + ((PrizeInfo) items.get(position)).getEndTime());
        // A fresh listener is set on every bind, so a recycled row moved from position 2 to
        // position 9 opens entry 9, not entry 2.
        holder.attendButton.setOnClickListener(new CompetitionClickListener(this, position));

        // Volley shows the default drawable while the icon loads and also if the load fails.
        ImageLoader.ImageListener listener =
                ImageLoader.getImageListener(holder.icon, R.drawable.mrq_game_icon_default,
                        R.drawable.mrq_game_icon_default);
        imageLoader.get(((PrizeInfo) items.get(position)).getIcon(), listener);

        // 显示到最后一条且数据未加载完时加载更多
        if (position >= items.size() - 1 && ! isFinished()) {
            ((CompetitionActivity) context).onLoadMore();
        }
        // The holder stored in the view's tag is what later binds of this recycled view reuse.
        return convertView;
    }
}
