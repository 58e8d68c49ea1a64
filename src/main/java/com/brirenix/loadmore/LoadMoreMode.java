package com.brirenix.loadmore;

/**
 * 加载更多的模式类是
 *
 */

public enum LoadMoreMode {
    //自动加载
    MODE_AUTO,
    //点击加载
    MODE_CLICK

}
