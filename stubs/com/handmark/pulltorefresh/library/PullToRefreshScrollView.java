/* Stands in for Android-PullToRefresh's PullToRefreshScrollView (not served): see PullToRefreshBase. */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        // Drops attrs, which the library passes on to its ScrollView.
        return new ScrollView(context);
    }
}
