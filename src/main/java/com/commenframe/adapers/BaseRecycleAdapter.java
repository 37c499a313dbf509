/*
 * Adds nothing of its own. The constructor hands the activity and layout id straight to
 * com.frame.adapers.BaseRecycleAdapter, where all behaviour lives.
 */
package com.commenframe.adapers;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

/**
 * The common frame's name for com.frame.adapers.BaseRecycleAdapter.
 */
public abstract class BaseRecycleAdapter<H, X extends RecyclerView.ViewHolder> extends com.frame.adapers.BaseRecycleAdapter<H, X> {
    public BaseRecycleAdapter(Activity activity, int layoutId) {
        super(activity, layoutId);
    }
}
