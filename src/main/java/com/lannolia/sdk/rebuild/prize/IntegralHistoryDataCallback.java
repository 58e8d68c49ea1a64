/*
 * Handles one page load of the integral history list, appending each result to the activity's
 * adapter. It switches between the empty view and the list by the adapter's total count. It also
 * drives the load-more footer through the activity's page counter.
 */
package com.lannolia.sdk.rebuild.prize;

import android.view.View;
import android.widget.Toast;

import com.lannolia.sdk.entity.ErrorObject;
import com.lannolia.sdk.net.ApiCallback;

import java.util.List;

class IntegralHistoryDataCallback implements ApiCallback {
	final IntegralHistoryActivity activity;
	final int pageIndex;
	IntegralHistoryDataCallback(IntegralHistoryActivity activity,int pageIndex){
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
		// On page 1 there is no earlier page to keep, so only a toast is shown. On later pages,
		// page-- undoes the load-more increment, so a retry requests the same page.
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
		final List data=(List)credentials;
		activity.adapter.addItems(data);
		if (activity.adapter.getCount() == 0) {
			activity.emptyView.setVisibility(View.VISIBLE);
			activity.contentView.setVisibility(View.GONE);
			activity.refreshLayout.setRefreshing(false);
		} else {
			activity.emptyView.setVisibility(View.GONE);
			activity.contentView.setVisibility(View.VISIBLE);
			activity.adapter.notifyDataSetChanged();
			activity.refreshLayout.setRefreshing(false);
			// An empty page ends paging: the no-more footer appears if this was page 2 or later,
			// otherwise the footer is hidden.
			if (data.size() <=0) {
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
