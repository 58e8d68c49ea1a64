/*
 * Applies one page result to MessageActivity. Results are appended to the adapter and the list is
 * notified. A first-page error shows a toast and replays the request's cache for that page through
 * onSuccess. A later-page error steps page back and shows the footer's failed state. An empty page
 * marks the adapter finished.
 */
package com.lannolia.sdk.rebuild.prize;

import android.widget.Toast;

import com.lannolia.sdk.entity.ErrorObject;
import com.lannolia.sdk.net.ApiCallback;

import java.util.List;

class MessageDataCallback implements ApiCallback {
	final MessageActivity activity;
	final int pageIndex;
	MessageDataCallback(MessageActivity activity,int pageIndex){
		this.activity=activity;
		this.pageIndex=pageIndex;
	}
	@Override
	public void onStart() {
	}
	@Override
	public void onError(ErrorObject err) {
		activity.dismissLoading();
		activity.loading=false;
		activity.refreshLayout.setRefreshing(false);
		if (activity.page <= 1) {
			Toast.makeText(activity,
					"数据加载失败", Toast.LENGTH_SHORT).show();
			onSuccess(activity.dataRequest.getCache(activity.page));
		} else {
			activity.page--;
			activity.footer.showLoadFailed();
		}
	}
	@Override
	public void onSuccess(Object credentials) {
		activity.dismissLoading();
		activity.loading=false;
		final List results = (List)credentials;
		activity.adapter.addItems(results);
		activity.adapter.notifyDataSetChanged();
		activity.refreshLayout.setRefreshing(false);
		if (results.size() <=0) {
			activity.adapter.setFinished(true);
			// An empty page 2 or later shows the no-more state, and an empty page 1 hides the
			// footer.
			if (pageIndex>1) {
				activity.footer.showNoMore();
			} else {
				activity.footer.hideFooter();
			}
		}
	}
}
