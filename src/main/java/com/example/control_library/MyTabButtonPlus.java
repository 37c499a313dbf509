/*
 * Lays out a horizontal row, centred vertically, with the title from the layout's text attribute,
 * then a right-aligned value, then an arrow glyph. Callers set the value with setContent and read
 * it back as a String with getContent.
 */
package com.example.control_library;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Settings row: a title (android:text in the layout) on the left, a value and an arrow on the right.
 */
public class MyTabButtonPlus extends LinearLayout {
    private final TextView title;
    private final TextView content;

    public MyTabButtonPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        title = new TextView(context);
        content = new TextView(context);
        content.setGravity(Gravity.END);
        TextView arrow = new TextView(context);
        arrow.setText(" \u203A");
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        title.setText(a.getText(0));
        a.recycle();
        addView(title);
        // A width of 0 with weight 1 gives the value all the space the title and arrow leave,
        // which keeps the arrow at the right edge.
        addView(content, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(arrow);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setContent(String text) {
        content.setText(text);
    }

    public String getContent() {
        return content.getText().toString();
    }
}
