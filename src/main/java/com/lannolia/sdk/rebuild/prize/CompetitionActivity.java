package com.lannolia.sdk.rebuild.prize;

import com.lannolia.sdk.net.ActivityListRequest;
import com.lannolia.sdk.rebuild.prize.adapter.CompetitionAdapter;

/**
 * Competitions (活动), paged, with pull-to-refresh; "attend" opens the competition's page.
 */
public class CompetitionActivity extends PrizeListActivity<CompetitionAdapter> {

    ActivityListRequest dataRequest;
    boolean loading = false;

    public CompetitionActivity() {
        super("活动");
    }

    @Override
    CompetitionAdapter createAdapter() {
        return new CompetitionAdapter(this);
    }

    @Override
    void clearItems() {
        adapter.clearItems();
    }

    @Override
    final void loadPage(boolean clean, int pageIndex) {
        if (dataRequest == null) {
            dataRequest = new ActivityListRequest(this);
        }
        dataRequest.setCallback(new CompetitionDataCallback(this, pageIndex));
        dataRequest.load(clean, pageIndex);
    }

    @Override
    public void onLoadMore() {
        if (!loading) {
            loading = true;
            super.onLoadMore();
        }
    }
}
