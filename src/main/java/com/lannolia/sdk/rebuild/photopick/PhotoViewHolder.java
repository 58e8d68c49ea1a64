/*
 * Keeps a grid cell's thumbnail, overlay image and check box for reuse across bindings.
 */
package com.lannolia.sdk.rebuild.photopick;

import android.widget.CheckBox;
import android.widget.ImageView;

class PhotoViewHolder {
    ImageView icon;
    ImageView iconFore;
    CheckBox check;
}
