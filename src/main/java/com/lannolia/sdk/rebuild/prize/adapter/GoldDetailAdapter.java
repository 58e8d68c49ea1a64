/*
 * Shows PriceInfo records as rows of source, time, amount and money. getView reuses the tagged
 * GoldDetailViewHolder or inflates mrq_third_item_gold_detail, then formats the fields. When the
 * last row binds while the inherited finished flag is false, it calls onLoadMore on the
 * GoldDetailActivity passed as context.
 */
package com.lannolia.sdk.rebuild.prize.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannolia.sdk.R;
import com.lannolia.sdk.rebuild.prize.GoldDetailActivity;
import com.lannolia.sdk.rebuild.prize.bean.PriceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 米粒明细列表适配器
 */
public class GoldDetailAdapter extends PrizeListAdapter {

	private List items;
	/**
	 * Must be a GoldDetailActivity, since getView casts it to call onLoadMore.
	 */
	private Context context;
	private LayoutInflater inflater;

	public GoldDetailAdapter(Context context) {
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
		GoldDetailViewHolder holder;
		if (convertView != null) {
			holder = (GoldDetailViewHolder) convertView.getTag();
		} else {
			holder = new GoldDetailViewHolder(this);
			convertView = inflater.inflate(R.layout.mrq_third_item_gold_detail, parent, false);
			holder.source = (TextView) convertView.findViewById(R.id.mrq_tv_gold_source);
			holder.time = (TextView) convertView.findViewById(R.id.mrq_tv_gold_time);
			holder.count = (TextView) convertView.findViewById(R.id.mrq_tv_gold_count);
			holder.money = (TextView) convertView.findViewById(R.id.mrq_tv_money);
			holder.integral = (TextView) convertView.findViewById(R.id.tv_intergral);
			convertView.setTag(holder);
		}
		holder.source.setText(((PriceInfo) items.get(position)).getSource());
		holder.time.setText(((PriceInfo) items.get(position)).getTime());
		// Appends the unit to the count, so a count of 30 shows "30米粒".
		holder.count.setText(((PriceInfo) items.get(position)).getCount() + "米粒");
		// Wraps the money as "(￥" + value + ")", so 1.5 becomes "(￥1.5)".
		holder.money.setText("(￥" + ((PriceInfo) items.get(position)).getMoney() + ")");

		// IntegralHistoryAdapter uses the same layout with the opposite visibility. Each bind
		// therefore sets all three views explicitly instead of relying on the layout's defaults.
		holder.integral.setVisibility(View.GONE);
		holder.count.setVisibility(View.VISIBLE);
		holder.money.setVisibility(View.VISIBLE);
		// 显示到最后一条且数据未加载完时加载更多
		if (position >= items.size() - 1 && !isFinished()) {
			((GoldDetailActivity) context).onLoadMore();
		}
		return convertView;
	}

}
