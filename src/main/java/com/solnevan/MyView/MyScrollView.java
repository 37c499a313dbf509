/*
 * A scroll view that reports each scroll change to up to two optional listeners. One listener gets
 * only the new vertical offset; the other gets the view together with the new and old offsets.
 */
package com.solnevan.MyView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {
    public interface OnScrollListener {
        void onScroll(int scrollY);
    }

    public interface ScrollViewListener {
        void onScrollChanged(MyScrollView scrollView, int x, int y, int oldx, int oldy);
    }

    private OnScrollListener onScrollListener;
    private ScrollViewListener scrollViewListener;

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        // The parent runs first, so the scroll view's own handling is done before the listeners
        // are told.
        super.onScrollChanged(x, y, oldx, oldy);
        // Each listener is optional and is skipped when unset. Setting one again replaces the
        // previous listener.
        if (onScrollListener != null) {
            onScrollListener.onScroll(y);
        }
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }
}
