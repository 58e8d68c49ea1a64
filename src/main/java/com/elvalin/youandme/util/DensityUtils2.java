/*
 * Converts between sp, dp and pixels, delegating dp conversions to BitmapUtils and caching the
 * display's scaledDensity for sp.
 */
package com.elvalin.youandme.util;

import android.content.Context;

import com.elvalin.youandme.lib.util.BitmapUtils;

public class DensityUtils2 {

	private static float scaledDensity;
	

	
	/** sp to px */
	public static int spToPx(float sp,Context context)
	{
		 
		// Adding 0.5 before truncating rounds positive results to the nearest pixel, e.g. 15sp at
		// scaledDensity 1.5 gives 22.5 + 0.5 = 23.
		return (int) (sp * getScaledDensity(context) + 0.5F);
	}
	
	public static float getScaledDensity(Context context)
	{
		// A zero value means nothing is cached yet; after the first read the value is kept for the
		// process, so a later font-scale change is not picked up.
		if (scaledDensity == 0.0F)
			scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
		return scaledDensity;
	}

	/** dp to px, rounded to nearest */
	public static int dpToPx(Context context, float dp)
	{
		return BitmapUtils.dpToPx(context, dp);
	}

	/** px to dp */
	public static int pxToDp(Context context, float px)
	{
		return BitmapUtils.pxToDp(context, px);
	}

}
