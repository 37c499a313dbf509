/*
 * Reserves space after each item and paints a solid rectangle there. Subclasses set margin to
 * shorten the line at both ends, and showLast to decide whether the last item gets one.
 */
package com.zz.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Lines of a given thickness and colour after each item of a list (right of it in a horizontal
 * list, below it in a vertical one).
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final int orientation;
    private final int size;
    private final Paint paint = new Paint();
    protected int margin;
    /**
     * True by default, so the last item gets a line unless a subclass clears this.
     */
    protected boolean showLast = true;

    public DividerItemDecoration(Context context, int orientation, int size, int color) {
        this.orientation = orientation;
        this.size = size;
        paint.setColor(color);
    }

    private boolean hasDivider(View child, RecyclerView parent) {
        // With showLast false, only the last adapter position is skipped; with 5 items, position 4
        // gets no line.
        return showLast || parent.getChildAdapterPosition(child) < parent.getAdapter().getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Offsets and drawing use the same check, so an item with no line reserves no space.
        if (!hasDivider(view, parent)) {
            outRect.set(0, 0, 0, 0);
        } else if (orientation == LinearLayoutManager.HORIZONTAL) {
            outRect.set(0, 0, size, 0);
        } else {
            outRect.set(0, 0, 0, size);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(child, parent)) {
                continue;
            }
            if (orientation == LinearLayoutManager.HORIZONTAL) {
                // Here margin shortens the line at its top and bottom; in the vertical case it
                // shortens it at left and right.
                c.drawRect(child.getRight(), child.getTop() + margin, child.getRight() + size, child.getBottom() - margin, paint);
            } else {
                c.drawRect(child.getLeft() + margin, child.getBottom(), child.getRight() - margin, child.getBottom() + size, paint);
            }
        }
    }
}
