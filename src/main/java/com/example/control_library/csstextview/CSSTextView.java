package com.example.control_library.csstextview;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that can colour chosen characters of its text.
 */
public class CSSTextView extends TextView {
    public CSSTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Colours every occurrence, in the current text, of each character of chars.
     */
    public void setTextArrColor(String chars, int color) {
        String text = getText().toString();
        SpannableString span = new SpannableString(text);
        for (int i = 0; i < text.length(); i++) {
            if (chars != null && chars.indexOf(text.charAt(i)) >= 0) {
                span.setSpan(new ForegroundColorSpan(color), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        setText(span);
    }
}
