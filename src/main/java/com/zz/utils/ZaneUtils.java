/*
 * Passes dp-to-pixel conversion straight through to Utils.dipToPixel.
 */
package com.zz.utils;

import android.content.Context;

public class ZaneUtils {
    public static int dipToPixel(Context context, float dip) {
        return Utils.dipToPixel(context, dip);
    }
}
