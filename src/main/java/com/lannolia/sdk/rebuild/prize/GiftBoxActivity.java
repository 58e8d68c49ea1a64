package com.lannolia.sdk.rebuild.prize;

import com.lannolia.sdk.net.GiftBoxListRequest;
import com.lannolia.sdk.rebuild.prize.adapter.GiftBoxAdapter;

/**
 * Gift boxes (礼包), paged, with pull-to-refresh; "attend" opens the gift's page.
 */
public class GiftBoxActivity extends PrizeListActivity<GiftBoxAdapter> {

    GiftBoxListRequest dataRequest;
    boolean loading = false;

    public GiftBoxActivity() {
        super("礼包");
    }

    @Override
    GiftBoxAdapter createAdapter() {
        return new GiftBoxAdapter(this);
    }

    @Override
    void clearItems() {
        adapter.clearItems();
    }

    @Override
    final void loadPage(boolean clean, int pageIndex) {
        if (dataRequest == null) {
            dataRequest = new GiftBoxListRequest(this);
        }
        dataRequest.setCallback(new GiftBoxDataCallback(this, pageIndex));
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
