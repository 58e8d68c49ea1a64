/*
 * Gives the theme style: Theme2 when FragmentDeveloper.isOppoChannel() is true, otherwise Theme3;
 * Theme0 is the fixed default.
 */
package com.elvalin.youandme.lib.util;

import com.elvalin.youandme.R;
import com.elvalin.youandme.fragmentdeveloper.FragmentDeveloper;

public class ThemeResIds {
	public static int getThemeResId() {
		return FragmentDeveloper.isOppoChannel() ? R.style.Theme2 : R.style.Theme3;
	}

	public static int getDefaultResId() {
		return R.style.Theme0;
	}
}
