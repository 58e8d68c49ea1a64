/*
 * Handles one page load of the gold detail list for GoldDetailActivity, using its page counter,
 * adapter, footer and views. A failed first page only shows a toast. A failed later page steps
 * page back and shows the footer's failed state.
 */
package com.lannolia.sdk.rebuild.prize;

import android.view.View;
import android.widget.Toast;

import com.lannolia.sdk.entity.ErrorObject;
import com.lannolia.sdk.net.ApiCallback;

import java.util.List;

class GoldDetailDataCallback implements ApiCallback {
	final GoldDetailActivity activity;
	final int pageIndex;
	GoldDetailDataCallback(GoldDetailActivity activity,int pageIndex){
		this.activity=activity;
		this.pageIndex=pageIndex;
	}
	@Override
	public void onStart() {
	}
	@Override
	public void onError(ErrorObject err) {
		activity.dismissLoading();
		activity.refreshLayout.setRefreshing(false);
		if (activity.page <= 1) {
			Toast.makeText(activity,
					"数据加载失败", Toast.LENGTH_SHORT).show();
		} else {
			activity.page--;
			activity.footer.showLoadFailed();
		}
	}
	@Override
	public void onSuccess(Object credentials) {
		activity.dismissLoading();
		final List results=(List)credentials;
		activity.adapter.addItems(results);
		// getCount is the adapter total after appending. So the empty view appears only when no
		// page so far had items, for example an empty first load.
		if (activity.adapter.getCount() == 0) {
			activity.emptyView.setVisibility(View.VISIBLE);
			activity.contentView.setVisibility(View.GONE);
			activity.refreshLayout.setRefreshing(false);
		} else {
			activity.emptyView.setVisibility(View.GONE);
			activity.contentView.setVisibility(View.VISIBLE);
			activity.adapter.notifyDataSetChanged();
			activity.refreshLayout.setRefreshing(false);
			// An empty page marks the adapter finished. For example, page 3 returning zero items
			// shows the no-more footer, while an empty page 1 hides the footer.
			if (results.size() <=0) {
				activity.adapter.setFinished(true);
				if (pageIndex>1) {
					activity.footer.showNoMore();
				} else {
					activity.footer.hideFooter();
				}
			}
		}
	}
}
