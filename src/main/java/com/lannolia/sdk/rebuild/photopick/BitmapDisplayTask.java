/*
 * Runs on the main thread after a decode finishes and applies the decoded bitmap to the image
 * view, but only while the view's tag still equals that path.
 */
package com.lannolia.sdk.rebuild.photopick;

class BitmapDisplayTask implements Runnable {
    final ImageLoader2 imageLoader;
    private DisplayRequest request;

    public BitmapDisplayTask(ImageLoader2 imageLoader, DisplayRequest request) {
        this.imageLoader = imageLoader;
        this.request = request;
    }

    @Override
    public void run() {
        if (this.request.view.getTag().equals(this.request.path)) {
            this.request.view.setImageBitmap(this.request.bitmap);
        }
    }
}
