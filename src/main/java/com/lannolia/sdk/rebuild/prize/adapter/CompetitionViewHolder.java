/*
 * Caches a competition row's views, found once when getView inflates the row and then stored as
 * its tag, so rebinding a recycled row skips findViewById.
 */
package com.lannolia.sdk.rebuild.prize.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 竞赛列表条目的ViewHolder
 */
class CompetitionViewHolder {

    final CompetitionAdapter adapter;

    TextView                 name;
    TextView                 time;
    ImageView                icon;
    Button                   attendButton;
    TextView                 desc;

    CompetitionViewHolder(CompetitionAdapter adapter) {
        this.adapter = adapter;
    }

}
