// Stand-in for the BQMM emoji SDK's inline animated emoji span: draws the GIF drawable in the text
// and asks for a redraw (UpdateListener.update) on every frame, about ten times a second.
package com.ixdetec.bqmmsdk.widget.gif;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.style.DynamicDrawableSpan;

import com.ixdetec.bqmmsdk.widget.UpdateListener;

public class BQMMAnimatedImageSpan extends DynamicDrawableSpan {
    private static final long FRAME_MS = 100;
    private final BQMMAnimatedGifDrawable drawable;

    public BQMMAnimatedImageSpan(BQMMAnimatedGifDrawable drawable, final UpdateListener listener) {
        super(ALIGN_BOTTOM);
        this.drawable = drawable;
        if (drawable.isAnimated() && listener != null) {
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    listener.update();
                    handler.postDelayed(this, FRAME_MS);
                }
            }, FRAME_MS);
        }
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }
}
