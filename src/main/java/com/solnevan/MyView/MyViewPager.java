/*
 * A ViewPager subclass that only forwards the layout-inflation constructor and adds no behavior of
 * its own.
 */
package com.solnevan.MyView;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class MyViewPager extends ViewPager {
    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
