/*
 * Handles one page load of the competition list through the activity's page counter, loading flag,
 * adapter, footer and data request. An error on the first page shows a toast and replays the
 * request's cache for that page through onSuccess. An error on a later page steps page back and
 * shows the footer's failed state. A successful page is appended to the adapter.
 */
package com.lannolia.sdk.rebuild.prize;

import android.view.View;
import android.widget.Toast;

import com.lannolia.sdk.entity.ErrorObject;
import com.lannolia.sdk.net.ApiCallback;

import java.util.List;

class CompetitionDataCallback implements ApiCallback {
	final CompetitionActivity activity;
	final int pageIndex;
	CompetitionDataCallback(CompetitionActivity activity,int pageIndex){
		this.activity=activity;
		this.pageIndex=pageIndex;
	}
	@Override
	public void onStart() {

	}
	@Override
	public void onError(ErrorObject err) {
		activity.dismissLoading();
		activity.loading = false;
		activity.refreshLayout.setRefreshing(false);
		if (activity.page <= 1) {
			Toast.makeText(activity,
					"数据加载失败", Toast.LENGTH_SHORT)
					.show();
			onSuccess(activity.dataRequest.getCache(activity.page));
		} else {
			activity.page--;
			activity.footer.showLoadFailed();
		}
	}
	@Override
	public void onSuccess(Object result) {
		activity.dismissLoading();
		activity.loading = false;
		final List data=(List)result;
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
			if (data.size() <=0) {
				activity.adapter.setFinished(true);
				// pageIndex is the page this callback was built for. An empty page 1 hides the
				// footer, while an empty page 2 or later shows the no-more state.
				if (pageIndex>1) {
					activity.footer.showNoMore();
				} else {
					activity.footer.hideFooter();
				}
			}
		}
	}
}
