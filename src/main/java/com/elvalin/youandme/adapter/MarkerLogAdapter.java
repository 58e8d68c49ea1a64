/*
 * Lists marker system log entries with a fixed notice icon and the log title, with an edit mode
 * for selecting rows. Each MarkerLogListBean carries its own edit and selected flags. getView
 * reads them on every bind to decide whether the selection layer shows, whether its circle is
 * checked and whether the row is tinted.
 */
package com.elvalin.youandme.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvalin.youandme.R;
import com.elvalin.youandme.first.base.entity.out.MarkerLogListBean;

import java.util.List;

public class MarkerLogAdapter extends BaseAdapter {
	

	private Context context;
	private List<MarkerLogListBean> markers;
	
	
	public MarkerLogAdapter(Context context, List<MarkerLogListBean> markers) {
		this.context = context;
		this.markers = markers;
	}

	@Override
	public int getCount() {
		return markers.size();
	}

	@Override
	public Object getItem(int position) {
		return markers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_marker_sys_log, null);
			holder.selectLayer = (RelativeLayout) convertView.findViewById(R.id.selectLayer);
			holder.title = (TextView) convertView.findViewById(R.id.question);
			holder.checkBox = (ImageView) convertView.findViewById(R.id.checkbox);
			holder.icon = (ImageView) convertView.findViewById(R.id.markerlog_type_icon);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		MarkerLogListBean m =  markers.get(position);
		// Every row gets the same notice icon, whatever its log holds.
		holder.icon.setBackgroundResource(R.drawable.icon_xitonggonggao);
		// A null or empty title is shown as empty text.
		holder.title.setText(TextUtils.isEmpty(m.getLog().getTitle()) ?"":m.getLog().getTitle());
		// Every branch sets both the checkbox and the background, because a recycled row may come
		// from one that was selected.
		if (m.isEdit()) {
			holder.selectLayer.setVisibility(View.VISIBLE);
			if (m.isSelected()) {
				holder.checkBox.setBackgroundResource(R.drawable.round_cheked);
				// Selected rows are tinted with a light blue, rgb(233, 240, 250). The value 0x0
				// used elsewhere is fully transparent.
				convertView.setBackgroundColor(Color.rgb(233, 240, 250));
			} else {
				holder.checkBox.setBackgroundResource(R.drawable.round_un_check);
				convertView.setBackgroundColor(0x0);
			}
		} else {
			holder.checkBox.setBackgroundResource(R.drawable.round_un_check);
			convertView.setBackgroundColor(0x0);
			// GONE removes the selection layer from the layout outside edit mode, rather than
			// keeping its space as INVISIBLE would.
			holder.selectLayer.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	class ViewHolder{
		RelativeLayout selectLayer;
		ImageView checkBox;
		TextView title;
		ImageView icon;
	}

}
