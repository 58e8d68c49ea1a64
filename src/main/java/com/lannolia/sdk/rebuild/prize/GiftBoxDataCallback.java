/*
 * Handles one page load of the gift box list, writing into the activity's page, loading flag,
 * adapter, footer and views. Every result is appended to the adapter. The empty view is shown only
 * when the adapter holds nothing after the append.
 */
package com.lannolia.sdk.rebuild.prize;

import android.view.View;
import android.widget.Toast;

import com.lannolia.sdk.entity.ErrorObject;
import com.lannolia.sdk.net.ApiCallback;

import java.util.List;

class GiftBoxDataCallback implements ApiCallback {
	final GiftBoxActivity activity;
	final int pageIndex;
	GiftBoxDataCallback(GiftBoxActivity activity,int pageIndex){
		this.activity=activity;
		this.pageIndex=pageIndex;
	}
	@Override
	public void onStart() {

	}
	@Override
	public void onError(ErrorObject rr) {
		activity.dismissLoading();
		activity.loading = false;
		activity.refreshLayout.setRefreshing(false);

		if (activity.page <= 1) {
			Toast.makeText(activity,
					"数据加载失败", Toast.LENGTH_SHORT).show();
			// The cached page goes through onSuccess, so it takes the same append and empty-view
			// path as a live result. On later pages, page-- undoes the load-more increment, so the
			// next load-more requests that same page again.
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
				if (pageIndex>1) {
					activity.footer.showNoMore();
				} else {
					activity.footer.hideFooter();
				}
			}
		}
		
	}
}
