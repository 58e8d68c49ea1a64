package com.elvalin.youandme.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elvalin.youandme.R;

/**
 * The three round buttons over the map: locate me (my face), locate my friend (the friend's
 * face) and the heart between us. The map screen sets their faces and clicks.
 */
public class LandView extends LinearLayout {

    public ImageView btnLocationMe;
    public View btnLocationYou;
    public View btnLocationHeart;

    public LandView(Context context) {
        this(context, null);
    }

    public LandView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        btnLocationMe = addButton(context);
        btnLocationHeart = addButton(context);
        btnLocationYou = addButton(context);
        // What shows until the map screen sets my face: the default face, and the heart's own picture.
        btnLocationMe.setImageResource(R.drawable.default_user_face);
        ((ImageView) btnLocationHeart).setImageResource(R.drawable.in_love);
    }

    private ImageView addButton(Context context) {
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, getResources().getDisplayMetrics());
        int margin = size / 6;
        ImageView button = new ImageView(context);
        button.setScaleType(ImageView.ScaleType.CENTER_CROP);
        button.setClickable(true);
        LayoutParams params = new LayoutParams(size, size);
        params.setMargins(margin, margin, margin, margin);
        addView(button, params);
        return button;
    }
}
