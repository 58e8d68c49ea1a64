package com.lannolia.sdk.rebuild.photopick;

import android.view.View;

class PhotoClickListener implements View.OnClickListener {
    final PhotoCursorAdapter adapter;
    final String path;

    PhotoClickListener(PhotoCursorAdapter adapter, String path) {
        this.adapter = adapter;
        this.path = path;
    }

    @Override
    public void onClick(View view) {
        adapter.activity.clickPhoto(this.path);
    }
}
