/*
 * Converts dp to pixels with the display density and reports the screen width in pixels.
 */
package com.garvavia.untils;

import android.content.Context;

/**
 * Conversions between dp and pixels, and the screen width.
 */
public class DensityUtil {

	public static int dip2px(Context context, float dp) {
		// Adding 0.5 before the cast rounds to nearest; at density 1.5, 10 dp gives 15 px and 3 dp
		// gives 5 px.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int getWidthInPx(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
