// Stand-in for Android-PullToRefresh's ScrollView variant. Children declared inside it in a layout
// go into the inner ScrollView.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    public PullToRefreshScrollView(Context context) {
        super(context);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        ScrollView sv = new ScrollView(context, attrs);
        // The layout's id stays on this view only.
        sv.setId(View.NO_ID);
        return sv;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child == mRefreshableView || child == mHeaderLayout || child == mFooterLayout || mRefreshableView == null) {
            super.addView(child, index, params);
        } else {
            mRefreshableView.addView(child, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
