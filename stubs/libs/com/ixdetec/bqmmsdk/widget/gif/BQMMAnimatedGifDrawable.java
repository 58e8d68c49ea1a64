// Stand-in for the BQMM emoji SDK's animated GIF drawable: plays an emoji's GIF file (through the
// platform's Movie decoder), scaled to fit between the given minimum and maximum size in pixels.
// A file that cannot be read is reported to the resource-lost listener.
package com.ixdetec.bqmmsdk.widget.gif;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Movie;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.widget.l;

public class BQMMAnimatedGifDrawable extends Drawable {
    private final String key;
    private Movie movie;
    private final long start = SystemClock.uptimeMillis();
    private int size;

    public BQMMAnimatedGifDrawable(Emoji emoji, String key, int minSize, int maxSize, l lostListener) {
        this.key = key;
        String path = emoji.getPathofImage();
        if (path != null) movie = Movie.decodeFile(path);
        if (movie == null) {
            if (lostListener != null) lostListener.onEmojiResourceLost(path);
            size = minSize;
        } else {
            size = Math.max(minSize, Math.min(maxSize, Math.max(movie.width(), movie.height())));
        }
        setBounds(0, 0, size, size);
    }

    public String getKey() {
        return key;
    }

    /** Whether there is more than one frame to show. */
    public boolean isAnimated() {
        return movie != null && movie.duration() > 0;
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }

    @Override
    public void draw(Canvas canvas) {
        if (movie == null) return;
        int duration = movie.duration();
        movie.setTime(duration > 0 ? (int) ((SystemClock.uptimeMillis() - start) % duration) : 0);
        float scale = Math.min(getBounds().width() / (float) Math.max(1, movie.width()),
                getBounds().height() / (float) Math.max(1, movie.height()));
        canvas.save();
        canvas.translate(getBounds().left, getBounds().top);
        canvas.scale(scale, scale);
        movie.draw(canvas, 0, 0);
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
