/*
 * Holds the five text views of a gold detail row; GoldDetailAdapter keeps integral hidden.
 */
package com.lannolia.sdk.rebuild.prize.adapter;

import android.widget.TextView;

/**
 * 米粒明细列表条目的ViewHolder
 */
class GoldDetailViewHolder {

	final GoldDetailAdapter adapter;

	TextView source;
	TextView time;
	TextView count;
	TextView money;
	TextView integral;

	GoldDetailViewHolder(GoldDetailAdapter adapter) {
		this.adapter = adapter;
	}

}
