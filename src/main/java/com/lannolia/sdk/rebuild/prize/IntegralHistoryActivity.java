package com.lannolia.sdk.rebuild.prize;

import com.lannolia.sdk.net.PrizeApi;
import com.lannolia.sdk.rebuild.prize.adapter.IntegralHistoryAdapter;

/**
 * The points (积分) history, paged, with pull-to-refresh.
 */
public class IntegralHistoryActivity extends PrizeListActivity<IntegralHistoryAdapter> {

    public IntegralHistoryActivity() {
        super("积分记录");
    }

    @Override
    IntegralHistoryAdapter createAdapter() {
        return new IntegralHistoryAdapter(this);
    }

    @Override
    void clearItems() {
        adapter.clearItems();
    }

    @Override
    final void loadPage(boolean clean, int pageIndex) {
        PrizeApi.loadPointHistory(this, pageIndex, new IntegralHistoryDataCallback(this, pageIndex));
    }
}
