/*
 * A SliderLayout that adds only the context-and-attributes constructor that layout inflation
 * calls.
 */
package com.zz.component.view;

import android.content.Context;
import android.util.AttributeSet;

import com.example.base_library.views.banners.SliderLayout;

public class ZaneSliderLayout extends SliderLayout {
    public ZaneSliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
