/*
 * Fills a list view with text rows that can show a check column, reusing row views through a
 * holder kept in each view's tag. getView reads the labels and a parallel list of checked flags by
 * position. The selectable switch decides whether the check column and highlight appear at all.
 * Both setters only replace state, so rows redraw only when the list next asks for views.
 */
package com.elvalin.youandme.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvalin.youandme.R;

import java.util.List;

public class CheckListAdapter extends BaseAdapter {
	private List<String> items;
	private Context context;
	private boolean selectable;
	/**
	 * Read only while selectable is true, at the same index as items, so it then needs at least as
	 * many entries as items.
	 */
	private List<Boolean> checkedStates;

	public CheckListAdapter(List<String> items, Context context, boolean selectable, List<Boolean> checkedStates) {
		super();
		this.items = items;
		this.context = context;
		this.selectable = selectable;
		this.checkedStates = checkedStates;
	}

	public void setCheckedStates(List<Boolean> checkedStates) {
		this.checkedStates = checkedStates;
	}

	public void setSelectable(boolean selectable) {
		this.selectable = selectable;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public View getItem(int location) {
		return null;
	}

	@Override
	public long getItemId(int location) {
		return location;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ItemHolder holder = null;
		// A new row is inflated and its holder stored as the tag, so a recycled row can hand its
		// holder back without looking up the views again.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_check_list, null);
			holder = new ItemHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ItemHolder) convertView.getTag();
		}

		holder.label.setText(items.get(position));

		// Every branch sets the background, because a recycled row may still carry the highlight
		// of a checked row from another position.
		if (selectable == true) {
			holder.checkLayout.setVisibility(View.VISIBLE);
			if (checkedStates.get(position) == true) {
				holder.checkIcon.setBackgroundResource(R.drawable.checkon_icon);
				convertView.setBackgroundColor(Color.rgb(233, 240, 250));//#E9F0FA
			} else {
				holder.checkIcon.setBackgroundResource(R.drawable.checkoff_icon);
				convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
			}
		} else {
			holder.checkLayout.setVisibility(View.GONE);
			convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
		}
		return convertView;
	}

	class ItemHolder {
		public RelativeLayout checkLayout;
		public TextView label;
		public ImageView checkIcon;

		public ItemHolder(View view) {
			checkLayout = (RelativeLayout) view.findViewById(R.id.checkLayout);
			label = (TextView) view.findViewById(R.id.labelText);
			checkIcon = (ImageView) view.findViewById(R.id.checkIcon);
		}
	}
}
