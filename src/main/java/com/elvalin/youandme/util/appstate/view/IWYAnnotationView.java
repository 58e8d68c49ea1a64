/*
 * Positions this frame at an anchor point by copying the anchor's x and y into its left and top
 * layout margins on every draw. It then posts refreshTask 50 ms later, which invalidates the view,
 * so drawing repeats and the view follows the anchor for as long as anchor is non-null. Width and
 * height are read once and cached.
 */
package com.elvalin.youandme.util.appstate.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class IWYAnnotationView extends FrameLayout {
    protected Point anchor;
    /**
     * Zero means "not measured yet"; getCachedWidth keeps calling getWidth until it returns a
     * nonzero value.
     */
    private int cachedWidth = 0;
    private int cachedHeight = 0;
    private Rect bounds = new Rect(0, 0, getCachedWidth(), getCachedHeight());

    private int getCachedHeight() {
        if (cachedHeight == 0) {
            cachedHeight = getHeight();
        }
        return cachedHeight;
    }

    private int getCachedWidth() {
        if (cachedWidth == 0) {
            cachedWidth = getWidth();
        }
        return cachedWidth;
    }

    public IWYAnnotationView(Context context) {
        super(context);
    }

    public IWYAnnotationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IWYAnnotationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected void updateMargins() {
        FrameLayout.LayoutParams lp = (LayoutParams) getLayoutParams();
        // Only left and top come from anchor, while right and bottom keep their values; this needs
        // anchor non-null and FrameLayout.LayoutParams already attached.
        lp.setMargins(anchor.x, anchor.y, lp.rightMargin , lp.bottomMargin);
        this.setLayoutParams(lp);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getCachedWidth();
        int h = getCachedHeight();
        int wcenter = getCachedWidth() / 2;
        // Returning here also skips the postDelayed below, which is what stops the redraw loop.
        if (anchor == null) return;

        // Example: w=100, h=40, anchor (300,200) gives wcenter 50 and bounds (250,202,350,242), a
        // box centred on the anchor's x and starting 2 px below it.
        bounds.set(anchor.x - w + wcenter, anchor.y + 2, anchor.x + wcenter, anchor.y + (h) + 2);
        updateMargins();

        // keep redrawing so the view follows the anchor
        postDelayed(refreshTask, 50);
    }

    Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            IWYAnnotationView.this.invalidate();
        }
    };
}
