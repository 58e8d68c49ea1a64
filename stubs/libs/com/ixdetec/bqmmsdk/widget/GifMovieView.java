// Stand-in for the BQMM emoji SDK's GIF view: an ImageView that shows a big emoji (the app loads it
// through Glide or its own GIF task).
package com.ixdetec.bqmmsdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifMovieView extends ImageView {
    public GifMovieView(Context context) {
        super(context);
    }

    public GifMovieView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
