/*
 * Single-method callback that receives an int named loadedCount when called.
 */
package com.brirenix.loadmore;

/**
 * Description:加载更多的监听
 */
public interface OnLoadMoreListener {
    void onLoadMore(int loadedCount);
}
