package com.zz.component;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * Grid that measures to all its rows, for a RecyclerView inside a scroll view (auto-measure).
 */
public class FullyGridLayoutManager extends GridLayoutManager {
    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        setAutoMeasureEnabled(true);
    }
}
