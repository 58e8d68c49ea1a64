package com.lannolia.sdk.rebuild.photopick;

import android.widget.ImageView;

/**
 * The tag of a tile's check box: the overlay shown when the photo is picked, and the photo's
 * file:// path.
 */
public class PhotoCheckTag {
    final ImageView iconFore;
    public String path;

    public PhotoCheckTag(ImageView iconFore) {
        this.iconFore = iconFore;
    }
}
