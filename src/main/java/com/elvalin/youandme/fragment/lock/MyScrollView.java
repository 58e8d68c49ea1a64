/*
 * A ScrollView that takes over a touch stream only when the drag is at least as vertical as it is
 * horizontal, leaving horizontal drags to its children. scrollingVertically is reset to true on
 * each down and up event. The gesture listener turns it false once a scroll step moves more
 * sideways than up or down.
 */
package com.elvalin.youandme.fragment.lock;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {

    private GestureDetector gestureDetector;
    private boolean         scrollingVertically;

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.scrollingVertically = true;
        this.gestureDetector = new GestureDetector(new ScrollGestureListener());
    }

    class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (scrollingVertically) {
                // Once a gesture counts as horizontal it stays so until the next gesture begins. With distanceX
                // 12 and distanceY 5 this becomes false.
                scrollingVertically = Math.abs(distanceY) >= Math.abs(distanceX);
            }
            return scrollingVertically;
        }

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(ev.getAction()== MotionEvent.ACTION_DOWN || ev.getAction()== MotionEvent.ACTION_UP) {
            scrollingVertically = true;
        }
        // super runs first, and && short-circuits, so the gesture detector only sees events the
        // ScrollView itself would intercept. Both must agree before the touch is intercepted.
        return super.onInterceptTouchEvent(ev) && gestureDetector.onTouchEvent(ev);
    }

}
