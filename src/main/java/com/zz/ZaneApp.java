/*
 * Gives the screen height in pixels from the system display metrics.
 */
package com.zz;

import android.app.Application;
import android.content.res.Resources;

public class ZaneApp extends Application {
    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
