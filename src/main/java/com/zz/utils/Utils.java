/*
 * Converts dp to pixels by screen density, rounding to nearest: 10 dp at density 1.5 gives 15.5,
 * which truncates to 15.
 */
package com.zz.utils;

import android.content.Context;

public class Utils {
    public static int dipToPixel(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
