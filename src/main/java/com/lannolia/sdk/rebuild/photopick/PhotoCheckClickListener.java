/*
 * One instance serves every grid check box, forwarding the clicked view itself to the activity's
 * photo-check handler.
 */
package com.lannolia.sdk.rebuild.photopick;

import android.view.View;

class PhotoCheckClickListener implements View.OnClickListener {
    final PhotoCursorAdapter adapter;

    PhotoCheckClickListener(PhotoCursorAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        adapter.activity.clickPhotoCheck(view);
    }
}
