// Stand-in for the nirigo PasscodeView: a three-column keypad grid over a passcode adapter; a tapped
// key is reported with its position, view and value (the tag) to the listener.
package com.nirigo.mobile.view.passcode;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

public class PasscodeView extends GridView {

    public interface OnItemClickListener {
        void onItemClick(PasscodeView view, int position, View rowView, Object tag);
    }

    public PasscodeView(Context context) {
        this(context, null);
    }

    public PasscodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNumColumns(3);
        setStretchMode(STRETCH_COLUMN_WIDTH);
    }

    public void setOnItemClickListener(final OnItemClickListener listener) {
        if (listener == null) {
            super.setOnItemClickListener(null);
            return;
        }
        super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onItemClick(PasscodeView.this, position, view, view.getTag());
            }
        });
    }
}
