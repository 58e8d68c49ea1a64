/*
 * Extends the base holder so that one inflate call caches the content view, an icon ImageView and
 * a text TextView, all found in the same container.
 */
package com.elvalin.youandme.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvalin.youandme.R;

public class IconTextHolder extends BaseViewHolder {
    public ImageView viewIcon;
    public TextView viewText;

    @Override
    public void inflate(View container) {
        super.inflate(container);
        viewIcon = (ImageView) container.findViewById(R.id.view_icon);
        viewText = (TextView) container.findViewById(R.id.view_text);
    }
}
