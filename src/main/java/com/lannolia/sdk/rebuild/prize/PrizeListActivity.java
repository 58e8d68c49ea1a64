package com.lannolia.sdk.rebuild.prize;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import com.lannolia.sdk.R;
import com.lannolia.sdk.rebuild.BaseThirdActivity;
import com.lannolia.sdk.rebuild.prize.adapter.PrizeListAdapter;
import com.lannolia.sdk.rebuild.view.LoadMoreFooter;
import com.lannolia.sdk.rebuild.view.LoadMoreListener;

/**
 * The paged prize lists (competitions, gift boxes, gold and points records): a list with
 * pull-to-refresh and a load-more footer. A subclass gives the title, its adapter and how a page
 * loads; its data callback fills the list.
 */
abstract class PrizeListActivity<A extends PrizeListAdapter> extends BaseThirdActivity implements SwipeRefreshLayout.OnRefreshListener, LoadMoreListener {

    private final String title;
    A adapter;
    LoadMoreFooter footer;
    SwipeRefreshLayout refreshLayout;
    View emptyView;
    View contentView;
    int page = 1;

    PrizeListActivity(String title) {
        this.title = title;
    }

    abstract A createAdapter();

    abstract void clearItems();

    /** Asks for one page; clean is true for the first load and a refresh. */
    abstract void loadPage(boolean clean, int pageIndex);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mrq_third_act_prize_list);
        initToolbar();
        getSupportActionBar().setTitle(title);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(Color.parseColor("#fe6d18"));
        ListView listView = (ListView) findViewById(R.id.lv_detail);
        emptyView = findViewById(R.id.mrq_tv_nodata);
        contentView = listView;
        footer = new LoadMoreFooter();
        footer.attachFooter(listView, this, this);
        footer.hideFooter();
        adapter = createAdapter();
        listView.setAdapter(adapter);
        showLoading();
        loadPage(true, page);
    }

    @Override
    public void onLoadMore() {
        footer.showLoading();
        loadPage(false, ++page);
    }

    @Override
    public void onRefresh() {
        page = 1;
        clearItems();
        adapter.setFinished(false);
        loadPage(true, page);
    }
}
