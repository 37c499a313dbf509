/*
 * A ViewHolder base whose subclasses can call initThemeItemView to give their row the theme's
 * pressed highlight.
 */
package com.zz.component;

import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Gives the row the theme's touch feedback.
     */
    protected void initThemeItemView() {
        // The attribute array is recycled after reading, and the row is made clickable so the
        // highlight shows on touch.
        TypedArray a = itemView.getContext().obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground});
        itemView.setBackground(a.getDrawable(0));
        a.recycle();
        itemView.setClickable(true);
    }
}
