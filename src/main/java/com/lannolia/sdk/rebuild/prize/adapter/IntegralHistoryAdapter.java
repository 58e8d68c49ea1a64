/*
 * Lists PrizeExtra records using the gold detail row layout. It shows title, subtitle and note in
 * the source, time and integral views, and hides the count and money views. It triggers onLoadMore
 * on the IntegralHistoryActivity context when the last row binds before setFinished(true).
 */
package com.lannolia.sdk.rebuild.prize.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannolia.sdk.R;
import com.lannolia.sdk.rebuild.prize.IntegralHistoryActivity;
import com.lannolia.sdk.rebuild.prize.bean.PrizeExtra;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分记录列表适配器
 */
public class IntegralHistoryAdapter extends PrizeListAdapter {

	private List items;
	/**
	 * Must be an IntegralHistoryActivity, because getView casts it to request more rows.
	 */
	private Context context;
	private LayoutInflater inflater;

	public IntegralHistoryAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		items = new ArrayList();
	}

	public void clearItems() {
		items.clear();
	}

	public void addItems(List items) {
		this.items.addAll(items);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		IntegralHistoryViewHolder holder;
		if (convertView != null) {
			holder = (IntegralHistoryViewHolder) convertView.getTag();
		} else {
			holder = new IntegralHistoryViewHolder(this);
			// The layout is shared with GoldDetailAdapter, so the view ids are the gold detail
			// ones.
			convertView = inflater.inflate(R.layout.mrq_third_item_gold_detail, parent, false);
			holder.source = (TextView) convertView.findViewById(R.id.mrq_tv_gold_source);
			holder.time = (TextView) convertView.findViewById(R.id.mrq_tv_gold_time);
			holder.count = (TextView) convertView.findViewById(R.id.mrq_tv_gold_count);
			holder.money = (TextView) convertView.findViewById(R.id.mrq_tv_money);
			holder.integral = (TextView) convertView.findViewById(R.id.tv_intergral);
			convertView.setTag(holder);
		}
		holder.source.setText(((PrizeExtra) items.get(position)).getTitle());
		holder.time.setText(((PrizeExtra) items.get(position)).getSubtitle());
		// The note goes into the integral view, which is the only one of the three right-hand
		// views this adapter shows.
		holder.integral.setText(((PrizeExtra) items.get(position)).getNote());
		
		// Set on every bind so each row shows integral and hides count and money, whatever the
		// layout defaults are.
		holder.integral.setVisibility(View.VISIBLE);
		holder.count.setVisibility(View.GONE);
		holder.money.setVisibility(View.GONE);
		// 显示到最后一条且数据未加载完时加载更多
		if (position >= items.size() - 1 && !isFinished()) {
			((IntegralHistoryActivity) context).onLoadMore();
		}
		return convertView;
	}

}
