/*
 * Click handler for the leading camera cell of the grid, forwarding the click to the adapter's
 * activity to open the camera.
 */
package com.lannolia.sdk.rebuild.photopick;

import android.view.View;

class CameraClickListener implements View.OnClickListener {
    final CameraCursorAdapter adapter;

    CameraClickListener(CameraCursorAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        adapter.activity.openCamera();
    }
}
