/*
 * Wraps the photo grid adapter so that position 0 is a fixed camera cell and each cursor row
 * shifts down one place. Positional methods subtract one before delegating to the parent, while
 * position 0 gets its own view type and a camera layout whose click opens the camera.
 */
package com.lannolia.sdk.rebuild.photopick;

import android.content.Context;
import android.database.Cursor;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;

import com.lannolia.sdk.R;

public class CameraCursorAdapter extends PhotoCursorAdapter {

    private Context context;

    public CameraCursorAdapter(Context ctx, Cursor c, boolean autoRequery, PhotoPickActivity activity) {
        super(ctx, c, autoRequery, activity);
        this.context = ctx;
    }

    @Override
    public int getCount() {
        // One extra slot for the camera cell, so an empty cursor still shows that single cell.
        return super.getCount() + 1;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (position > 0) {
            return super.getDropDownView(position - 1, convertView, parent);
        } else {
            return getView(position, convertView, parent);
        }
    }

    @Override
    public Object getItem(int position) {
        if (position > 0) {
            return super.getItem(position - 1);
        }
        return super.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        if (position > 0) {
            return super.getItemId(position - 1);
        } else {
            // The camera cell has no cursor row, so its id is -1.
            return -1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 for the camera cell and 1 for photos keeps recycled views of the two layouts
        // apart, matching the count of 2 below.
        if (position == 0) {
            return 0;
        }
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position > 0) {
            return super.getView(position - 1, convertView, parent);
        }

        if (convertView == null) {
            int size;
            LayoutParams params;
            convertView = inflater.inflate(R.layout.mrq_item_photopick_gridlist_camera, parent, false);
            // Height is a third of the screen width minus spacing: a 1080-pixel screen with 12
            // pixels of spacing gives 360 - 12 = 348.
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            size = (int) (dm.widthPixels / 3 - spacing);
            params = convertView.getLayoutParams();
            params.height = size;
            convertView.setOnClickListener(new CameraClickListener(this));
        }
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }
}
