/*
 * Deprecated alias that keeps this package's name for the framework BaseRecycleAdapter, passing
 * the activity and layout id unchanged.
 */
package com.example.oa.frame.adapers;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

@Deprecated
public abstract class BaseRecycleAdapter<H, X extends RecyclerView.ViewHolder> extends com.frame.adapers.BaseRecycleAdapter<H, X> {
    public BaseRecycleAdapter(Activity context, int layoutId) {
        super(context, layoutId);
    }
}
