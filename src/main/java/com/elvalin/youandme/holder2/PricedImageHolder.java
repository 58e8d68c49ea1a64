/*
 * Holds a cover image, a badge and three text views for a priced item; onBind defers to
 * ItemHolder. setWidthFromRatio resizes the cover image, so coverImage must already be set and
 * have layout params.
 */
package com.elvalin.youandme.holder2;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvalin.youandme.fragmentdeveloper.MyApplication;
import com.elvalin.youandme.util.DensityUtils2;
import com.elvalin.youandme.util.quickui.ItemConfig;
import com.elvalin.youandme.util.quickui.ItemHolder;

public class PricedImageHolder extends ItemHolder {
    public ImageView coverImage;
    public ImageView badgeImage;
    public TextView labelView;
    public TextView salePriceView;
    public TextView originalPriceView;

    @Override
    public void onBind(ItemConfig config) {
        super.onBind(config);
    }

    public void setWidthFromRatio(float ratio, float displayWidth) {
        ViewGroup.LayoutParams layoutParams = coverImage.getLayoutParams();
        // Width is (ratio + 0.15) * displayWidth taken as dp, e.g. ratio 0.35 and displayWidth 360
        // pass 180 to DensityUtils2.dpToPx.
        layoutParams.width = DensityUtils2.dpToPx(MyApplication.instance().getApplicationContext(), (ratio + 0.15f) * displayWidth);
        coverImage.setLayoutParams(layoutParams);
    }
}
