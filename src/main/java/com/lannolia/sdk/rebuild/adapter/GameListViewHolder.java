/*
 * Holds the name and icon views of one game-list row, so GameListAdapter can rebind a recycled row
 * without looking them up again.
 */
package com.lannolia.sdk.rebuild.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class GameListViewHolder {
	
	final GameListAdapter adapter;

	TextView nameView;
	ImageView iconView;
	
	public GameListViewHolder(GameListAdapter adapter){
		this.adapter=adapter;
	}
}
