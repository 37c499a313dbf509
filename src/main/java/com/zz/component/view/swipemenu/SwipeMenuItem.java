/*
 * Holds one button's background, icon resource and pixel width, which SwipeMenuListView reads when
 * it builds a row's buttons.
 */
package com.zz.component.view.swipemenu;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One action button revealed by swiping a row.
 */
public class SwipeMenuItem {
    private final Context context;
    private Drawable background;
    /**
     * 0 means no icon; SwipeMenuListView then sets no image on the button.
     */
    private int icon;
    /**
     * Used as the button's exact width and added into how far the row can slide open.
     */
    private int width;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public Drawable getBackground() {
        return background;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
