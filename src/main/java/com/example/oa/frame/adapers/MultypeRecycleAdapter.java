/*
 * Deprecated generic alias that forwards the activity to the framework MultypeRecycleAdapter.
 */
package com.example.oa.frame.adapers;

import android.app.Activity;

@Deprecated
public class MultypeRecycleAdapter<H> extends com.frame.adapers.MultypeRecycleAdapter<H> {
    public MultypeRecycleAdapter(Activity context) {
        super(context);
    }
}
