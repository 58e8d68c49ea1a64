// Stand-in for TouchGallery's URL page: a zoomable image loaded from a URL (through Glide), with a
// progress bar until it is in.
package com.ru.truba.touchgallery.TouchView;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class UrlTouchImageView extends RelativeLayout {
    public final TouchImageView b;
    public final ProgressBar c;

    public UrlTouchImageView(Context context) {
        super(context);
        b = new TouchImageView(context);
        addView(b, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        c = new ProgressBar(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(c, lp);
    }

    public void setUrl(String url) {
        c.setVisibility(VISIBLE);
        Glide.with(getContext()).load(url).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                b.setImageDrawable(resource);
                c.setVisibility(GONE);
            }
        });
    }
}
