/*
 * Caches the name, play-count, description, icon and play-button views of one paged game row. It
 * is kept as the row's tag so PagedGameAdapter can reuse recycled rows.
 */
package com.lannolia.sdk.rebuild.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class PagedGameViewHolder {


    final PagedGameAdapter adapter;

    TextView nameView;
	TextView playNumView;
	TextView detailView;
	ImageView iconView;
	Button playButton;
	
	public PagedGameViewHolder(PagedGameAdapter adapter){
		this.adapter=adapter;
	}
}
