package com.lannolia.sdk.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The title strip over a full-screen page: a back mark and the title. A tap on it calls the
 * listener given to setup; showTitle and hideTitle slide it in and out.
 */
public class CommonTitleAnimView extends LinearLayout {
    private final TextView titleView;

    public CommonTitleAnimView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.parseColor("#cc000000"));
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);
        TextView back = new TextView(context);
        back.setText("〈 返回");
        back.setTextColor(Color.WHITE);
        addView(back);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setGravity(Gravity.CENTER);
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setup(String title, OnClickListener listener) {
        titleView.setText(title);
        setOnClickListener(listener);
    }

    public void showTitle() {
        setVisibility(VISIBLE);
        animate().translationY(0).setDuration(300).start();
    }

    public void hideTitle() {
        animate().translationY(-getHeight()).setDuration(300).start();
    }
}
