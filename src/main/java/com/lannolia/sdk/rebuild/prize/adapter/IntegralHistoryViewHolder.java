/*
 * Holds the shared row layout's five text views; IntegralHistoryAdapter fills source, time and
 * integral and hides count and money.
 */
package com.lannolia.sdk.rebuild.prize.adapter;

import android.widget.TextView;

/**
 * 积分记录列表条目的ViewHolder
 */
class IntegralHistoryViewHolder {

	final IntegralHistoryAdapter adapter;

	TextView source;
	TextView time;
	TextView count;
	TextView money;
	TextView integral;

	IntegralHistoryViewHolder(IntegralHistoryAdapter adapter) {
		this.adapter = adapter;
	}

}
