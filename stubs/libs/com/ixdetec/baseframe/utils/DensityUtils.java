// Stand-in for the emoji vendor's base-frame density helper (com.ixdetec.baseframe.utils).
package com.ixdetec.baseframe.utils;

import android.content.res.Resources;

public class DensityUtils {

    public static int dip2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
