/*
 * Feeds game rows to the paged main list. The owning fragment appends each loaded page with
 * addGames and resets the list with clearGames. Each row shows icon, name, description and play
 * count, plus a play button bound to PlayClickListener, which reads this adapter's games, context
 * and loader. Binding the last row while the inherited finished flag is off calls onLoadMore on
 * the fragment given through setFragment, which must be a BaseFragment2. For example, with 10
 * games, binding position 9 triggers the call and position 8 does not.
 */
package com.lannolia.sdk.rebuild.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.lannolia.sdk.R;
import com.lannolia.sdk.entity.Game;
import com.lannolia.sdk.net.GameListLoader;
import com.lannolia.sdk.rebuild.fragments.BaseFragment2;
import com.lannolia.sdk.rebuild.prize.adapter.PrizeListAdapter;
import com.lannolia.sdk.utils.ImageLoaderFactory;

import java.util.ArrayList;
import java.util.List;

public class PagedGameAdapter extends PrizeListAdapter{


    /**
     * Package-visible so PlayClickListener can read the game at its position. Elements are cast to
     * Game.
     */
    List games=new ArrayList();
    Context context;
	private ImageLoader imageLoader=null;
	/**
	 * PlayClickListener uses this loader to record a play of the game it launches.
	 */
	GameListLoader loader;



	public PagedGameAdapter(Context context){
		this.context=context;
        imageLoader=ImageLoaderFactory.getImageLoader(context);
        loader=new GameListLoader(context);
		}

    /**
     * Neither this method nor addGames notifies observers, so the caller must call
     * notifyDataSetChanged to redraw.
     */
    public   void clearGames(){
    	this.games.clear();
    }

    public   void addGames(List games){
        this.games.addAll(games);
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
			PagedGameViewHolder holder=null;
			if(convertView==null){
				holder=new PagedGameViewHolder(PagedGameAdapter.this);
				item=LayoutInflater.from(context).inflate(R.layout.mrq_item_mainfragment, null);
				holder.nameView=(TextView)item.findViewById(R.id.item_game_name_tv);
				holder.playNumView=(TextView)item.findViewById(R.id.item_playnum_tv);
				holder.detailView=(TextView)item.findViewById(R.id.item_gamedetial_tv);
				holder.iconView=(ImageView)item.findViewById(R.id.item_game_icon_iv);
				holder.playButton=(Button)item.findViewById(R.id.item_palygame_btn);
				item.setTag(holder);
			}else{
				holder=(PagedGameViewHolder)convertView.getTag();
			}
			ImageLoader.ImageListener listener = ImageLoader.getImageListener(holder.iconView,
					R.drawable.mrq_game_icon_default, R.drawable.mrq_game_icon_default);
			imageLoader.get(((Game)games.get(position)).getIconUrl(), listener);
			holder.detailView.setText(((Game)games.get(position)).getDescription());
			// Concatenating with an empty string passes text to setText. An int argument would
			// instead be looked up as a string resource id.
			holder.playNumView.setText(""+((Game)games.get(position)).getPlayCount());

			holder.nameView.setText(((Game)games.get(position)).getName());
			
			// A new listener is made on each bind with the current position, so a recycled row's
			// button launches the game now shown in that row.
			holder.playButton.setOnClickListener(new PlayClickListener(this,position));

            // reaching the last item asks the fragment for the next page
            if (position>=games.size()-1 && !isFinished()){
                ((BaseFragment2)getFragment()).onLoadMore();
            }
			
			return item;
}
	

}
