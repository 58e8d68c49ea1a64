package com.elvalin.youandme.util.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Bare View with no drawing of its own; the three constructors let layouts inflate it.
 */
public class MapSection extends View {

    public MapSection(Context context) {
        super(context);
    }

    public MapSection(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapSection(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
