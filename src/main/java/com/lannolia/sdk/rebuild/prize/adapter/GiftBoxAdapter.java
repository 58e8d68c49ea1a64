/*
 * Backs a list of PrizeItem gift boxes, with the same flow as the competition list. getView reuses
 * or inflates a row, shows the name, description, "start--end" time and icon, and binds the attend
 * button to a GiftBoxClickListener. Binding the last row while not finished calls onLoadMore on
 * the GiftBoxActivity passed as context.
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
import com.lannolia.sdk.rebuild.prize.GiftBoxActivity;
import com.lannolia.sdk.rebuild.prize.bean.PrizeItem;
import com.lannolia.sdk.utils.ImageLoaderFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼包列表适配器
 */
public class GiftBoxAdapter extends PrizeListAdapter {

	/**
	 * Package-private so GiftBoxClickListener can start an activity from it. It must be a
	 * GiftBoxActivity because getView casts it.
	 */
	Context context;
	/**
	 * Raw list whose elements are cast to PrizeItem wherever they are read.
	 */
	List items;

	private LayoutInflater inflater;
	private ImageLoader imageLoader;

	public GiftBoxAdapter(Context context) {
		this.context = context;
		this.items = new ArrayList();
		inflater = LayoutInflater.from(context);
		imageLoader = ImageLoaderFactory.getImageLoader(context);
	}

	public void clearItems() {
		items.clear();
	}

	/**
	 * Appends to the current rows; nothing here triggers a refresh.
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
		GiftBoxViewHolder holder;
		if (convertView != null) {
			holder = (GiftBoxViewHolder) convertView.getTag();
		} else {
			holder = new GiftBoxViewHolder(this);
			convertView = inflater.inflate(R.layout.mrq_third_item_giftbox, parent, false);
			holder.name = (TextView) convertView.findViewById(R.id.tv_game_name);
			holder.time = (TextView) convertView.findViewById(R.id.tv_game_time);
			holder.desc = (TextView) convertView.findViewById(R.id.tv_game_desc);
			holder.icon = (ImageView) convertView.findViewById(R.id.iv_game_icon);
			holder.attendButton = (Button) convertView.findViewById(R.id.bt_game_attend);
			convertView.setTag(holder);
		}
		holder.name.setText(((PrizeItem) items.get(position)).getName());
		holder.desc.setText(((PrizeItem) items.get(position)).getDescription());
		holder.time.setText(((PrizeItem) items.get(position)).getStartTime() + "--" + ((PrizeItem) items.get(position)).getEndTime());
		// Replaced on each bind, so a recycled button always refers to the position it now shows.
		holder.attendButton.setOnClickListener(new GiftBoxClickListener(this, position));

		// The same drawable serves as both the loading and the error image.
		ImageLoader.ImageListener listener = ImageLoader.getImageListener(holder.icon, R.drawable.mrq_game_icon_default,
				R.drawable.mrq_game_icon_default);
		imageLoader.get(((PrizeItem) items.get(position)).getIcon(), listener);

		// 显示到最后一条且数据未加载完时加载更多
		if (position >= items.size() - 1 && !isFinished()) {
			((GiftBoxActivity) context).onLoadMore();
		}
		return convertView;
	}
}
