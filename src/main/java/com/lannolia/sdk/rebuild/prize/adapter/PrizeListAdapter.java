/*
 * Base for the prize list adapters. Its finished flag, false until setFinished(true), gates each
 * subclass's load-more request from getView. It also stores an optional Fragment reference for
 * callers.
 */
package com.lannolia.sdk.rebuild.prize.adapter;

import android.support.v4.app.Fragment;
import android.widget.BaseAdapter;

public abstract class PrizeListAdapter extends BaseAdapter {

    private Fragment fragment;
    private boolean  finished;// 数据是否全部加载完毕
    
    public void setFragment(Fragment fragment){
        this.fragment = fragment;
    }

    /**
     * 是否所有数据加载完成
     */
    public void setFinished(boolean finished) {
        this.finished = finished;
    }
    
    public boolean isFinished() {
        return finished;
    }

    public Fragment getFragment() {
        return fragment;
    }

}
