/*
 * Keeps one folder row's child views so getView skips repeated findViewById lookups.
 */
package com.lannolia.sdk.rebuild.photopick;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class FolderViewHolder {
    ImageView icon;
    TextView name;
    TextView count;
    View check;
}
