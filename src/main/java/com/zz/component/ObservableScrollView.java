/*
 * Forwards every scroll offset change the framework reports to one optional listener, passing the
 * view itself along with the new and old offsets.
 */
package com.zz.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that reports its scroll position changes.
 */
public class ObservableScrollView extends ScrollView {
    public interface OnScrollViewScrollListener {
        void onScrollChanged(ObservableScrollView scrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY);
    }

    private OnScrollViewScrollListener listener;

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollViewScrollListener(OnScrollViewScrollListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The super call runs first, so the view finishes its own handling before the listener
        // hears of the change; with no listener set, nothing is reported.
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            listener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }
}
