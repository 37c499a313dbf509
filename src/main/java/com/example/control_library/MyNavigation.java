/*
 * Builds a title bar in code from two TextViews in a FrameLayout: a back glyph at the left edge at
 * full height, and a title centred over the whole bar. Tapping the glyph finishes the view's
 * context when that context is an Activity, and setTitle only changes the title text.
 */
package com.example.control_library;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Title bar: a back arrow that closes the hosting activity and a centred title.
 */
public class MyNavigation extends FrameLayout {
    private final TextView title;

    public MyNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextView back = new TextView(context);
        back.setText("\u2039");
        back.setTextSize(28);
        back.setPadding(30, 0, 30, 0);
        back.setGravity(Gravity.CENTER);
        back.setOnClickListener(v -> {
            // When the context is not itself an Activity instance, the tap does nothing.
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
        });
        addView(back, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        title = new TextView(context);
        title.setTextSize(18);
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setTitle(String text) {
        title.setText(text);
    }
}
