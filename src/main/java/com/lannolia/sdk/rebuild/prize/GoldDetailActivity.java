package com.lannolia.sdk.rebuild.prize;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import com.lannolia.sdk.R;
import com.lannolia.sdk.net.PrizeApi;
import com.lannolia.sdk.rebuild.BaseThirdActivity;
import com.lannolia.sdk.rebuild.prize.adapter.GoldDetailAdapter;
import com.lannolia.sdk.rebuild.view.LoadMoreFooter;
import com.lannolia.sdk.rebuild.view.LoadMoreListener;

/**
 * The gold (米粒) records, paged, with pull-to-refresh.
 */
public class GoldDetailActivity extends BaseThirdActivity implements SwipeRefreshLayout.OnRefreshListener, LoadMoreListener {

    GoldDetailAdapter adapter;
    LoadMoreFooter footer;
    SwipeRefreshLayout refreshLayout;
    View emptyView;
    View contentView;
    int page = 1;

    final void loadPage(int pageIndex) {
        PrizeApi.loadGoldDetails(this, pageIndex, new GoldDetailDataCallback(this, pageIndex));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mrq_third_act_prize_list);
        initToolbar();
        getSupportActionBar().setTitle("米粒明细");
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(Color.parseColor("#fe6d18"));
        ListView listView = (ListView) findViewById(R.id.lv_detail);
        emptyView = findViewById(R.id.mrq_tv_nodata);
        contentView = listView;
        footer = new LoadMoreFooter();
        footer.attachFooter(listView, this, this);
        footer.hideFooter();
        adapter = new GoldDetailAdapter(this);
        listView.setAdapter(adapter);
        showLoading();
        loadPage(page);
    }

    @Override
    public void onLoadMore() {
        footer.showLoading();
        loadPage(++page);
    }

    @Override
    public void onRefresh() {
        page = 1;
        adapter.clearItems();
        adapter.setFinished(false);
        loadPage(page);
    }
}
