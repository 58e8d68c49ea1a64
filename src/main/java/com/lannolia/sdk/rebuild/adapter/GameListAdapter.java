/*
 * Shows Game entries in an AdapterView, one row per game with a name and an icon. Icons are
 * fetched through Volley's ImageLoader. setGames swaps in the backing list, and row views are
 * reused through a GameListViewHolder stored as each row's tag.
 */
package com.lannolia.sdk.rebuild.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.lannolia.sdk.R;
import com.lannolia.sdk.entity.Game;
import com.lannolia.sdk.utils.ImageLoaderFactory;

import java.util.ArrayList;
import java.util.List;

public class GameListAdapter extends BaseAdapter{

	private Context context;
	/**
	 * Starts empty, so getCount returns 0 until setGames is called. setGames keeps the caller's
	 * list object itself.
	 */
	private List games=new ArrayList();
	private ImageLoader imageLoader;
	
	
	
	public GameListAdapter(Context context){	
		this.context=context;
		imageLoader=ImageLoaderFactory.getImageLoader(context);
	}
	
		/**
		 * Does not call notifyDataSetChanged, so the caller must do that for the view to redraw.
		 */
		public void setGames(List games) {
			this.games = games;
	}

		public int getCount() {
			return games.size();
		}

		public Object getItem(int position) {
			return games.get(position);
	}


		public long getItemId(int position) {
			return position;
	}

		public View getView(int position, View convertView, ViewGroup parent) {
			View item=convertView;
			GameListViewHolder holder=null;
			// A null convertView means there is no row to recycle, so a new row is inflated and
			// its child views are cached in a holder on the tag. Otherwise the tag already holds
			// that holder.
			if(convertView==null){
				holder=new GameListViewHolder(GameListAdapter.this);
				item=LayoutInflater.from(context).inflate(R.layout.mrq_hadplay_fragm_gv_item, null);
				holder.nameView=(TextView)item.findViewById(R.id.gv_item_gamename);
				holder.iconView=(ImageView)item.findViewById(R.id.gv_item_gameicon);
				item.setTag(holder);
			}else{
				holder=(GameListViewHolder)convertView.getTag();
			}
			
			// The default icon shows while loading and on error. The request is made on every
			// bind, so a recycled row gets the icon for its new position.
			ImageLoader.ImageListener listener = ImageLoader.getImageListener(holder.iconView,
					R.drawable.mrq_game_icon_default, R.drawable.mrq_game_icon_default);
			imageLoader.get(((Game)games.get(position)).getIconUrl(), listener);
			holder.nameView.setText(((Game)games.get(position)).getName());

			
			return item;
}
	

}
