/*
 * Background job that decodes an image file at a reduced size, caches it and hands it to the main
 * thread for display. It reads the bounds first, gets a power-of-two sample size from the loader,
 * decodes, stores a non-null result under the path-and-size key, then posts a display task.
 */
package com.lannolia.sdk.rebuild.photopick;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

class DecodeTask implements Runnable {
    final ImageLoader2 imageLoader;
    private String path;
    private int reqWidth;
    private int reqHeight;
    private ImageView view;

    public DecodeTask(ImageLoader2 imageLoader, int width, int height, ImageView view, String path) {
        this.imageLoader = imageLoader;
        this.reqWidth = width;
        this.reqHeight = height;
        this.view = view;
        this.path = path;
    }

    @Override
    public void run() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only pass fills outWidth and outHeight without allocating pixels, so the sample
        // size can be chosen before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        int width = options.outWidth;
        int height = options.outHeight;

        options.inJustDecodeBounds = false;
        options.inSampleSize = this.imageLoader.calculateSampleSize(width, height, this.reqWidth, this.reqHeight);

        Bitmap bitmap = BitmapFactory.decodeFile(path, options);

        if (bitmap != null) {
            String key = this.imageLoader.buildCacheKey(path, this.reqWidth, this.reqHeight);
            BitmapCache.getInstance().put(key, bitmap);
        }

        DisplayRequest request = new DisplayRequest(this.imageLoader, this.path, bitmap, this.view);
        this.imageLoader.mainHandler.post(new BitmapDisplayTask(this.imageLoader, request));
    }
}
