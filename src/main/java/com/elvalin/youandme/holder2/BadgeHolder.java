/*
 * Exposes an icon, a name, a tag and a count view as public fields for the caller to fill; its
 * onBind adds nothing beyond ItemHolder's own binding.
 */
package com.elvalin.youandme.holder2;

import android.widget.ImageView;
import android.widget.TextView;

import com.elvalin.youandme.util.quickui.ItemConfig;
import com.elvalin.youandme.util.quickui.ItemHolder;

public class BadgeHolder extends ItemHolder {
    public ImageView iconView;
    public TextView nameView;
    public TextView tagView;
    public TextView countView;

    @Override
    public void onBind(ItemConfig config) {
        super.onBind(config);
    }
}
