/*
 * Callback the load-more footer invokes when its load-more text is tapped.
 */
package com.lannolia.sdk.rebuild.view;

public interface LoadMoreListener {
        /**
         * 加载更多
         */
        void onLoadMore();
    }
