/*
 * Converts dp to pixels, rounded; needs HApplication.init first. 3dp at density 1.5 gives 5.
 */
package com.example.oa.frame.utils;

import com.example.oa.frame.activity.HApplication;

/**
 * Size conversions.
 */
public class HeightWidthUtils {

    public static int dp2px(float dp) {
        return (int) (dp * HApplication.getInstance().getResources().getDisplayMetrics().density + 0.5f);
    }
}
