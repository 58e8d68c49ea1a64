/*
 * Feeds an adapter view a fixed set of two icon drawables, one per position. Each cell is inflated
 * once and then reused through a holder kept in its view tag.
 */
package com.elvalin.youandme.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.elvalin.youandme.R;

public class IconListAdapter extends BaseAdapter {

	private Context context;
	public IconListAdapter(Context context) {
		this.context = context;
	}
	
	/**
	 * The length of this array is the item count, and position indexes it directly.
	 */
	int[] iconResIds = {R.drawable.closet_icon_on,R.drawable.closet_icon_on2};

	@Override
	public int getCount() {
		return iconResIds.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		IconHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_icon, null);
			holder = new IconHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (IconHolder) convertView.getTag();
		}

		// The drawable is set as the icon view's background, not as its image content.
		holder.icon.setBackgroundResource(iconResIds[position]);
		return convertView;
	}

	public class IconHolder {
		public ImageView icon;
		public IconHolder(View view){
			icon = (ImageView)view.findViewById(R.id.item_icon);
 		}
	}
}
