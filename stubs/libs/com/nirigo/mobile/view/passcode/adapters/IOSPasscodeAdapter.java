// Stand-in for the nirigo passcode view's iOS-style keypad adapter: the same keys as PasscodeAdapter,
// each digit drawn inside a round outlined button.
package com.nirigo.mobile.view.passcode.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

public class IOSPasscodeAdapter extends PasscodeAdapter {

    public IOSPasscodeAdapter(Context context) {
        super(context);
    }

    @Override
    protected TextView createKeyView(ViewGroup parent) {
        TextView key = super.createKeyView(parent);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(Color.TRANSPARENT);
        circle.setStroke((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics()), Color.GRAY);
        key.setBackground(circle);
        return key;
    }
}
