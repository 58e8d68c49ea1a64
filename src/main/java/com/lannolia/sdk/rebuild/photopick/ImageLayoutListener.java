/*
 * Defers loading the page image until the first global layout, when its measured width and height
 * are known and can serve as the decode size.
 */
package com.lannolia.sdk.rebuild.photopick;

import android.view.ViewTreeObserver;

class ImageLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final ImagePageFragment fragment;
    final String path;

    ImageLayoutListener(ImagePageFragment fr, String p) {
        fragment = fr;
        path = p;
    }

    @Override
    public void onGlobalLayout() {
        ImageLoader2.getInstance().loadImage(path, fragment.image,
                fragment.image.getMeasuredWidth(),
                fragment.image.getMeasuredHeight());
        // load only once
        fragment.image.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
