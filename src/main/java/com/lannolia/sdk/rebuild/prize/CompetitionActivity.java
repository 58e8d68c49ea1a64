package com.lannolia.sdk.rebuild.prize;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import com.lannolia.sdk.R;
import com.lannolia.sdk.net.ActivityListRequest;
import com.lannolia.sdk.rebuild.BaseThirdActivity;
import com.lannolia.sdk.rebuild.prize.adapter.CompetitionAdapter;
import com.lannolia.sdk.rebuild.view.LoadMoreFooter;
import com.lannolia.sdk.rebuild.view.LoadMoreListener;

/**
 * Competitions (活动), paged, with pull-to-refresh; "attend" opens the competition's page.
 */
public class CompetitionActivity extends BaseThirdActivity implements SwipeRefreshLayout.OnRefreshListener, LoadMoreListener {

    ActivityListRequest dataRequest;
    CompetitionAdapter adapter;
    LoadMoreFooter footer;
    SwipeRefreshLayout refreshLayout;
    View emptyView;
    View contentView;
    int page = 1;
    boolean loading = false;

    final void loadPage(boolean clean, int pageIndex) {
        dataRequest.setCallback(new CompetitionDataCallback(this, pageIndex));
        dataRequest.load(clean, pageIndex);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mrq_third_act_prize_list);
        initToolbar();
        getSupportActionBar().setTitle("活动");
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(Color.parseColor("#fe6d18"));
        ListView listView = (ListView) findViewById(R.id.lv_detail);
        emptyView = findViewById(R.id.mrq_tv_nodata);
        contentView = listView;
        footer = new LoadMoreFooter();
        footer.attachFooter(listView, this, this);
        footer.hideFooter();
        adapter = new CompetitionAdapter(this);
        listView.setAdapter(adapter);
        dataRequest = new ActivityListRequest(this);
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
