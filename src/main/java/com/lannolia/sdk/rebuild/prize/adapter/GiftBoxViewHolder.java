/*
 * Holds a gift box row's views, found once at inflation and kept in the row's tag for reuse.
 */
package com.lannolia.sdk.rebuild.prize.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 礼包列表条目的ViewHolder
 */
class GiftBoxViewHolder {

	final GiftBoxAdapter adapter;

	TextView name;
	TextView time;
	ImageView icon;
	Button attendButton;
	TextView desc;

	GiftBoxViewHolder(GiftBoxAdapter adapter) {
		this.adapter = adapter;
	}

}
