/*
 * Reserves a strip on the right and at the bottom of every cell and paints the theme's list
 * divider into those strips.
 */
package com.zz.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws the theme's list divider right of and below each grid cell.
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {
    private final Drawable divider;

    public DividerGridItemDecoration(Context context) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        // Can be null when the theme sets no list divider; then no space is reserved and nothing
        // is drawn.
        divider = a.getDrawable(0);
        a.recycle();
    }

    private int thickness() {
        // Uses the drawable's intrinsic height with a minimum of 1 px, so a divider that reports
        // height 0 or -1 still gets 1 px.
        return divider == null ? 0 : Math.max(divider.getIntrinsicHeight(), 1);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, thickness(), thickness());
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        int t = thickness();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The bottom strip extends past the cell's right edge by t, so it also fills the
            // corner below the right strip.
            divider.setBounds(child.getLeft(), child.getBottom(), child.getRight() + t, child.getBottom() + t);
            divider.draw(c);
            // The right strip covers only the cell's own height.
            divider.setBounds(child.getRight(), child.getTop(), child.getRight() + t, child.getBottom());
            divider.draw(c);
        }
    }
}
