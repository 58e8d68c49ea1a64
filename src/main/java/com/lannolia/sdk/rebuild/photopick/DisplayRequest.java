/*
 * Holder that carries a path, its decoded bitmap (null when decoding failed) and the target view
 * from the decode task to the display task.
 */
package com.lannolia.sdk.rebuild.photopick;

import android.graphics.Bitmap;
import android.widget.ImageView;

class DisplayRequest {
    final ImageLoader2 imageLoader;
    String path;
    Bitmap bitmap;
    ImageView view;

    public DisplayRequest(ImageLoader2 imageLoader, String path, Bitmap bitmap, ImageView view) {
        this.imageLoader = imageLoader;
        this.bitmap = bitmap;
        this.path = path;
        this.view = view;
    }
}
