/*
 * Opens RunADActivity with the gift box's URL as the "adUrl" extra. It reads the entry at the
 * position captured in getView from the adapter's list at click time.
 */
package com.lannolia.sdk.rebuild.prize.adapter;

import android.content.Intent;
import android.view.View;

import com.lannolia.sdk.rebuild.activity.RunADActivity;
import com.lannolia.sdk.rebuild.prize.bean.PrizeItem;

/**
 * 礼包点击监听类
 */
class GiftBoxClickListener implements View.OnClickListener {

	final GiftBoxAdapter adapter;
	final int position;

	GiftBoxClickListener(GiftBoxAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, RunADActivity.class);
		intent.putExtra("adUrl", ((PrizeItem) adapter.items.get(position)).getUrl());
		adapter.context.startActivity(intent);
	}

}
