// Stand-in for the BQMM emoji SDK's send button: a tap sends the edit view's text through BQMM.
package com.ixdetec.bqmmsdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.ixdetec.bqmmsdk.sdk.BQMM;

public class BQMMSendButton extends Button {
    public BQMMSendButton(Context context) {
        this(context, null);
    }

    public BQMMSendButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                BQMM.getInstance().sendEditText();
            }
        });
    }
}
