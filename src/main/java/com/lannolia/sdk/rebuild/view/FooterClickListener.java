/*
 * Click handler for the footer's load-more text: it first asks the listener to load more, then
 * switches the footer to its loading state.
 */
package com.lannolia.sdk.rebuild.view;

import android.view.View;

class FooterClickListener implements View.OnClickListener {
    final LoadMoreFooter footer;
    final LoadMoreListener listener;

    FooterClickListener(LoadMoreFooter footer, LoadMoreListener listener) {
        this.footer = footer;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        listener.onLoadMore();
        footer.showLoading();
    }
}
