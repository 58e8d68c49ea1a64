package com.lannolia.sdk.rebuild.prize;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import com.lannolia.sdk.R;
import com.lannolia.sdk.net.GiftBoxListRequest;
import com.lannolia.sdk.rebuild.BaseThirdActivity;
import com.lannolia.sdk.rebuild.prize.adapter.GiftBoxAdapter;
import com.lannolia.sdk.rebuild.view.LoadMoreFooter;
import com.lannolia.sdk.rebuild.view.LoadMoreListener;

/**
 * Gift boxes (礼包), paged, with pull-to-refresh; "attend" opens the gift's page.
 */
public class GiftBoxActivity extends BaseThirdActivity implements SwipeRefreshLayout.OnRefreshListener, LoadMoreListener {

    GiftBoxListRequest dataRequest;
    GiftBoxAdapter adapter;
    LoadMoreFooter footer;
    SwipeRefreshLayout refreshLayout;
    View emptyView;
    View contentView;
    int page = 1;
    boolean loading = false;

    final void loadPage(boolean clean, int pageIndex) {
        dataRequest.setCallback(new GiftBoxDataCallback(this, pageIndex));
        dataRequest.load(clean, pageIndex);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mrq_third_act_prize_list);
        initToolbar();
        getSupportActionBar().setTitle("礼包");
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(Color.parseColor("#fe6d18"));
        ListView listView = (ListView) findViewById(R.id.lv_detail);
        emptyView = findViewById(R.id.mrq_tv_nodata);
        contentView = listView;
        footer = new LoadMoreFooter();
        footer.attachFooter(listView, this, this);
        footer.hideFooter();
        adapter = new GiftBoxAdapter(this);
        listView.setAdapter(adapter);
        dataRequest = new GiftBoxListRequest(this);
        showLoading();
        loadPage(true, page);
    }

    @Override
    public void onLoadMore() {
        if (!loading) {
            loading = true;
            footer.showLoading();
            loadPage(false, ++page);
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        adapter.clearItems();
        adapter.setFinished(false);
        loadPage(true, page);
    }
}
