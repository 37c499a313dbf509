/*
 * Deprecated alias that passes its activity and height straight to the framework AdapterEmpty.
 */
package com.example.oa.frame.adapers;

import android.app.Activity;

@Deprecated
public class AdapterEmpty extends com.frame.adapers.AdapterEmpty {
    public AdapterEmpty(Activity context, int height) {
        super(context, height);
    }
}
