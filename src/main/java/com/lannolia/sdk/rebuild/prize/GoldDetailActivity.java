package com.lannolia.sdk.rebuild.prize;

import com.lannolia.sdk.net.PrizeApi;
import com.lannolia.sdk.rebuild.prize.adapter.GoldDetailAdapter;

/**
 * The gold (米粒) records, paged, with pull-to-refresh.
 */
public class GoldDetailActivity extends PrizeListActivity<GoldDetailAdapter> {

    public GoldDetailActivity() {
        super("米粒明细");
    }

    @Override
    GoldDetailAdapter createAdapter() {
        return new GoldDetailAdapter(this);
    }

    @Override
    void clearItems() {
        adapter.clearItems();
    }

    @Override
    final void loadPage(boolean clean, int pageIndex) {
        PrizeApi.loadGoldDetails(this, pageIndex, new GoldDetailDataCallback(this, pageIndex));
    }
}
