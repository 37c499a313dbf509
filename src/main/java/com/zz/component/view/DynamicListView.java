package com.zz.component.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A list whose height follows its rows, e.g. in a popup.
 */
public class DynamicListView extends FullyListview {
    public DynamicListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
