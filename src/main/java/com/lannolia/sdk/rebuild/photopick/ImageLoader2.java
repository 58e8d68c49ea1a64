/*
 * Process-wide loader that either shows a cached bitmap at once or starts a background decode.
 * loadImage tags the view with the bare path and checks the shared cache under a path-width-height
 * key. On a miss it shows a placeholder and queues a DecodeTask on a pool of four threads. That
 * task posts its result back through the main-thread handler, where the tag check drops results
 * for views already reused.
 */
package com.lannolia.sdk.rebuild.photopick;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.lannolia.sdk.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader2 {

    private static ImageLoader2 instance;
    Handler mainHandler = new Handler(Looper.getMainLooper());
    ExecutorService executor = Executors.newFixedThreadPool(4);

    private ImageLoader2() {
    }

    int calculateSampleSize(int imgWidth, int imgHeight, int reqWidth,
                            int reqHeight) {
        float sample = 1.0F;
        float wRatio = (float) imgWidth / reqWidth;
        float hRatio = (float) imgHeight / reqHeight;
        float ratio = Math.min(hRatio, wRatio);
        // Doubles until reaching the smaller ratio: a 4000x3000 image requested at 200x200 gives
        // ratios 20 and 15, so 1, 2, 4, 8, 16 and the result is 16; images smaller than requested
        // keep 1.
        while (sample < ratio) {
            sample *= 2.0F;
        }

        if (sample < 1.0F) {
            sample = 1.0F;
        }

        return (int) sample;
    }

    public static ImageLoader2 getInstance() {
        synchronized (ImageLoader2.class) {
            if (instance == null) {
                instance = new ImageLoader2();
            }
        }
        return instance;
    }

    final String buildCacheKey(String path, int width, int height) {
        StringBuilder sb = new StringBuilder(path);
        sb.append("_").append(width).append("_").append(height);
        return sb.toString();
    }

    public void loadImage(String path, ImageView view, int width, int height) {
        if (path.contains("file://")) {
            path = path.substring(path.indexOf("file://") + 7);
        }

        view.setTag(path);
        String key = this.buildCacheKey(path, width, height);

        Bitmap bitmap = BitmapCache.getInstance().get(key);
        if (bitmap != null) {
            if (view.getTag().equals(path)) {
                view.setImageBitmap(bitmap);
            }
            return;
        }

        view.setImageResource(R.drawable.mrq_game_icon_default);
        executor.execute(new DecodeTask(this, width, height, view, path));

    }
}
