/*
 * Builds a tab as a vertical, centred LinearLayout with an image above a small label, both read
 * from the layout's src and text attributes when the view is inflated. The label starts grey, and
 * each colour setter goes through setViewColor(int). The image and the label can also be replaced
 * at runtime.
 */
package com.example.control_library;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Bottom tab: an icon over a label (android:src and android:text in the layout).
 */
public class MyTabButton extends LinearLayout {
    /**
     * Index 0 is src and index 1 is text, and the getDrawable(0) and getText(1) calls depend on
     * this order.
     */
    private static final int[] ATTRS = {android.R.attr.src, android.R.attr.text};
    private final ImageView image;
    private final TextView text;

    public MyTabButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        image = new ImageView(context);
        text = new TextView(context);
        text.setTextSize(12);
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        image.setImageDrawable(a.getDrawable(0));
        text.setText(a.getText(1));
        // The TypedArray is recycled once both values are read and must not be used after this.
        a.recycle();
        addView(image);
        addView(text);
        setViewColor();
    }

    public void setImgeView(int resId) {
        image.setImageResource(resId);
    }

    public void setTextView(String title) {
        text.setText(title);
    }

    public void setViewColor(int color) {
        text.setTextColor(color);
    }

    public void setViewColor() {
        setViewColor(Color.GRAY);
    }

    public void setViewColorRed() {
        setViewColor(Color.RED);
    }

    public void seyViewColorGreen() {
        setViewColor(Color.rgb(0x1A, 0xAD, 0x19));
    }
}
