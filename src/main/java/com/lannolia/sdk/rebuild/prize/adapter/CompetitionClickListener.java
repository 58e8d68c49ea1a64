/*
 * Opens RunADActivity for one competition row and passes that entry's URL under the "adUrl" extra.
 * The position is fixed when getView creates the listener, and the entry is looked up in the
 * adapter's list only when the click happens.
 */
package com.lannolia.sdk.rebuild.prize.adapter;

import android.content.Intent;
import android.view.View;

import com.lannolia.sdk.rebuild.activity.RunADActivity;
import com.lannolia.sdk.rebuild.prize.bean.PrizeInfo;

/**
 * 竞赛点击监听类
 */
class CompetitionClickListener implements View.OnClickListener {

    final CompetitionAdapter adapter;
    final int                position;

    CompetitionClickListener(CompetitionAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, RunADActivity.class);
        intent.putExtra("adUrl", ((PrizeInfo) adapter.items.get(position)).getUrl());
        adapter.context.startActivity(intent);
    }

}
