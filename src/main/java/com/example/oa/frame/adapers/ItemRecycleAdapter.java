/*
 * Deprecated alias that forwards the activity to the framework ItemRecycleAdapter constructor.
 */
package com.example.oa.frame.adapers;

import android.app.Activity;

@Deprecated
public abstract class ItemRecycleAdapter extends com.frame.adapers.ItemRecycleAdapter {
    public ItemRecycleAdapter(Activity context) {
        super(context);
    }
}
