/*
 * A ViewPager subclass that adds its two standard constructors and an OnPageChangeListener
 * interface extending the framework one without new methods.
 */
package com.example.base_library.views.banners.Tricks;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of SliderLayout.
 */
public class ViewPagerEx extends ViewPager {

    public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
    }

    public ViewPagerEx(Context context) {
        super(context);
    }

    public ViewPagerEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
