/*
 * RadioGroup whose buttons are inflated from a layout and added one at a time. Each button gets an
 * equal share of the measured width and an id from a counter that starts at 0. resetIds sets the
 * counter back to 0 for the next button.
 */
package com.lannolia.sdk.rebuild.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lannolia.sdk.R;

public class SortRadioGroup extends RadioGroup {
    private Context context;

    private int nextId = 0;
    int itemWidth;
    LinearLayout.LayoutParams itemParams;

    public SortRadioGroup(Context context) {
        super(context);
        this.context = context;
        initParams();
    }

    public SortRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initParams();
    }

    private int dpToPx(int dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
        return px;
    }

    private void initParams() {
        itemParams = new LinearLayout.LayoutParams(itemWidth, dpToPx(25), 1);
    }

    public void resetIds() {
        nextId = 0;
    }

    public void addItem(String title, int columnNum) {
        // The width comes from the measured width, so an unmeasured group yields width 0. For
        // example, 400 px minus 20 px padding over 4 columns gives 95 px, and columnNum 0 throws
        // ArithmeticException.
        itemWidth = (getMeasuredWidth() - getPaddingLeft() - getPaddingRight()) / columnNum;

        RadioButton radioButton = (RadioButton) LayoutInflater.from(context).inflate(R.layout.mrq_item_radiobutton, null);
        radioButton.setText(title);
        radioButton.setId(nextId);
        // Weight 1 lets each button also share leftover space, and the fixed height is 25 dp
        // converted to pixels.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, dpToPx(25), 1);
        params.gravity = Gravity.CENTER;
        radioButton.setLayoutParams(params);
        radioButton.setGravity(Gravity.CENTER);
        addView(radioButton);
        // Incremented after each add, so consecutive buttons get ids 0, 1, 2 and so on until
        // resetIds.
        nextId++;

    }
}
