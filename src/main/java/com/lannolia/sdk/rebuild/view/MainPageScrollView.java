/*
 * ScrollView whose single LinearLayout child has at least three children: the first two are
 * captured as headerView and footerView, and the third is resized to fill the screen. onLayout
 * sizes that container once, or again after refreshLayout or attachListView. onInterceptTouchEvent
 * uses the list given to setListView and the scroll position to decide whether drags go to the
 * list or to this view. onScrollChanged fades a toolbar by scroll distance.
 */
package com.lannolia.sdk.rebuild.view;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class MainPageScrollView extends ScrollView {
    private ViewGroup headerLayout;
    private ViewGroup contentLayout;

    public MainPageScrollView(Context context) {
        super(context);
    }

    public MainPageScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainPageScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    private View listView, footerView, headerView;
    private float lastY;
    private int activePointerId = MotionEvent.INVALID_POINTER_ID;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {


        final int action = MotionEventCompat.getActionMasked(ev);

        // Content height 2000, view 800 and scrollY 1200 count as scrolled to the bottom. If the
        // list can then still scroll up, the touch is left to the list.
        if (listView != null && getChildAt(0).getMeasuredHeight() <= getHeight() + getScrollY()) {
            if (ViewCompat.canScrollVertically(this.listView, -1)) {
                return false;
            }

        }

        switch (action) {
            case MotionEvent.ACTION_MOVE:
                if (activePointerId == MotionEvent.INVALID_POINTER_ID) {
                    return false;
                }
                final float y = getPointerY(ev, activePointerId);
                // getPointerY returns -1 when the tracked pointer is absent from the event, and
                // such events are never intercepted.
                if (y == -1) {
                    return false;
                }
                final float dy = y - lastY;
                // A finger moving up (negative dy) while already at the bottom is not intercepted,
                // so the list receives the upward scroll.
                if (dy < 0) {
                    if (getChildAt(0).getMeasuredHeight() <= getHeight() + getScrollY()) {
                        return false;
                    }
                }
                break;
            case MotionEvent.ACTION_DOWN:
                activePointerId = MotionEventCompat.getPointerId(ev, 0);
                float downy = getPointerY(ev, activePointerId);
                if (downy == -1) {
                    return false;
                }
                lastY = downy;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                break;
        }


        //必须调用,导致ScrollView 其他相关的事件的参数是0，其他相关的事件不会执行
        return super.onInterceptTouchEvent(ev);
    }

    private float getPointerY(MotionEvent ev, int pointerId) {
        final int index = MotionEventCompat.findPointerIndex(ev, pointerId);
        if (index < 0) {
            return -1;
        }
        return MotionEventCompat.getY(ev, index);
    }

    /**
     * needsLayout picks the height formula for the next resize, and forceLayout makes the next
     * onLayout resize even after the views were captured. After a resize, needsLayout returns to
     * true and forceLayout to false.
     */
    private boolean needsLayout = true,forceLayout=false;

    public void setListView(View listView) {
        attachListView(listView,true);
    }

    public void refreshLayout() {
        forceLayout=true;
        requestLayout();
    }

    public void attachListView(View listView,boolean needLayout) {
        attachListViewWithLayout(listView,needLayout,true);
    }
    public void attachListViewWithLayout(View listView,boolean needLayout,boolean forceLayout) {
        this.needsLayout=needLayout;
        this.listView =listView;
        this. forceLayout=forceLayout;
        this. listView.setFocusable(false);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (contentLayout == null && getChildCount() > 0 && getChildAt(0).getHeight() > 0) {
                contentLayout = (ViewGroup) getChildAt(0);
        }
        // This runs on the first layout with a non-zero content height, detected by footerView
        // still being null, or whenever forceLayout is set; other layouts skip it.
        if (   ( getChildAt(0).getHeight()>0&&contentLayout!=null&&footerView==null)||forceLayout) {

            headerView = contentLayout.getChildAt(0);
            footerView = contentLayout.getChildAt(1);
            headerLayout = (ViewGroup) contentLayout.getChildAt(2);

            // With needsLayout the third child gets the view height minus footerView's height, for
            // example 1920 - 120 = 1800. Otherwise headerView's height is subtracted too.
            if (needsLayout) {
                headerLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getHeight() - footerView.getHeight()));
            } else {
                headerLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getHeight() - footerView.getHeight() - headerView.getHeight()));
            }
            needsLayout = true;
            forceLayout=false;
        }

    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (toolbar != null) {
            // Alpha is the scroll offset over the first two children's combined height, so t = 300
            // with heights 200 and 400 gives 0.5. The title shows only above 0.75.
            toolbar.setAlpha(Math.abs(t * 1.0f / (footerView.getHeight() + headerView.getHeight())));
            toolbar.setTitle(toolbar.getAlpha()>0.75f?title:"");
        }
    }


    private String title;
    private Toolbar toolbar;

}
