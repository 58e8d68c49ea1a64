/*
 * Shows a paged message list with pull-to-refresh and a load-more footer. onCreate builds the
 * views, then loadData shows the progress dialog and posts a MessageLoadRunnable that loads the
 * current page. Every load goes through loadPage. MessageDataCallback writes the results back into
 * page, loading, adapter, footer and refreshLayout.
 */
package com.lannolia.sdk.rebuild.prize;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.TypedValue;
import android.widget.ListView;

import com.lannolia.sdk.R;
import com.lannolia.sdk.net.MessageListRequest;
import com.lannolia.sdk.rebuild.BaseThirdActivity;
import com.lannolia.sdk.rebuild.prize.adapter.MessageAdapter;
import com.lannolia.sdk.rebuild.view.LoadMoreFooter;
import com.lannolia.sdk.rebuild.view.LoadMoreListener;

public class MessageActivity extends BaseThirdActivity implements SwipeRefreshLayout.OnRefreshListener, LoadMoreListener {
	MessageListRequest dataRequest;

	MessageAdapter adapter;
	LoadMoreFooter footer;

	SwipeRefreshLayout refreshLayout;
	private ListView listView;
	/**
	 * 1-based index of the last page requested. onLoadMore increments it before loading, and a
	 * failed later page decrements it back.
	 */
	int page = 1;
	/**
	 * The request is built on the first call only and reused for every later page; each load gets
	 * a callback for its own page. clean is passed straight to load().
	 */
	final void loadPage(boolean clean, int pageIndex) {
		if (this.dataRequest == null) {
			this.dataRequest = new MessageListRequest(this);
		}
		this.dataRequest.setCallback(new MessageDataCallback(this, pageIndex));
		this.dataRequest.load(clean, pageIndex);
	}
	/**
	 * Keeps onLoadMore to one load at a time; the callback clears it when the page arrives or
	 * fails.
	 */
	boolean loading = false;
    private void loadData(){
    	showLoading();
    	// The updatemessage extra, false when absent, becomes the clean flag of the first load.
    	boolean update = getIntent().getBooleanExtra("updatemessage", false);
    	progressDialog.getContentView().post(new MessageLoadRunnable(this, update));
    }
    private void initViews(){
	    refreshLayout = ((SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout));
	    refreshLayout.setOnRefreshListener(this);
	    refreshLayout.setColorSchemeColors(Color
			.parseColor("#fe6d18"));
	    footer = new LoadMoreFooter();
	    listView = ((ListView) findViewById(R.id.lv_detail));

	    footer = new LoadMoreFooter();
	    footer.attachFooter(listView, this, this);
	    footer.hideFooter();
	    
	    // 12dp converted to pixels, for example 36px at density 3. It is used both as the divider
	    // height and as the left, top and right padding of the list.
	    int padding = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 12, getResources()
						.getDisplayMetrics());
		listView.setDivider(getResources().getDrawable(android.R.color.transparent));
		listView.setDividerHeight(padding);
		listView.setPadding(padding, padding, padding, 0);
    	adapter = new MessageAdapter(this);
    	listView.setAdapter(adapter);
    }
	@Override
	public void onLoadMore() {
		// The flag is set before the footer and the load, so a second scroll event arriving
		// meanwhile does nothing.
		if (!loading) {
			loading = !loading;
			footer.showLoading();
			loadPage(false, ++page);
		}
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mrq_third_act_gold_detail);
        initToolbar();
        initViews();
        loadData();
    }

    @Override
    protected void onDestroy(){
    	   super.onDestroy();
    }

	/**
	 * Starts over from page 1 with a cleared, unfinished adapter and a clean load.
	 */
	@Override
	public void onRefresh() {
		page=1;
		adapter.clearItems();
		adapter.setFinished(false);
	    loadPage(true, page);
	}
}
