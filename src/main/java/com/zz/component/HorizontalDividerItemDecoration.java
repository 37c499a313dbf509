package com.zz.component;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Horizontal lines between the rows of a vertical list.
 */
public class HorizontalDividerItemDecoration extends DividerItemDecoration {
    private HorizontalDividerItemDecoration(Context context, int size, int color) {
        super(context, LinearLayoutManager.VERTICAL, size, color);
    }

    /**
     * Lines size px thick in colour colorRes, inset by margin px at both ends; showLastDivider adds
     * one under the last row too.
     */
    public static HorizontalDividerItemDecoration getDefaultDecoration(Context context, int margin, int size, int colorRes, boolean showLastDivider) {
        HorizontalDividerItemDecoration decoration = new HorizontalDividerItemDecoration(context, size, ContextCompat.getColor(context, colorRes));
        decoration.margin = margin;
        decoration.showLast = showLastDivider;
        return decoration;
    }
}
