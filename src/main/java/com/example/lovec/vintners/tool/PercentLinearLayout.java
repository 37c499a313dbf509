package com.example.lovec.vintners.tool;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The detail screen's bottom bar; its children share the width by layout_weight.
 */
public class PercentLinearLayout extends LinearLayout {

    public PercentLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
