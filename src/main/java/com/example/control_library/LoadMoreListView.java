/*
 * A ListView that acts as its own scroll listener and calls OnLoadMoreListener when scrolling
 * settles with the last row visible. Calling setOnScrollListener with another listener would
 * replace this one and stop the callback.
 */
package com.example.control_library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A ListView that asks for more rows when scrolling stops at its last row.
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {
    public interface OnLoadMoreListener {
        void onloadMore();
    }

    private OnLoadMoreListener onLoadMoreListener;

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fires only when idle, with rows present and the last one visible. For example, with 20
        // rows and last visible position 19, stopping there calls onloadMore, and each later stop
        // at the bottom calls it again.
        if (scrollState == SCROLL_STATE_IDLE && getCount() > 0 && getLastVisiblePosition() == getCount() - 1
                && onLoadMoreListener != null) {
            onLoadMoreListener.onloadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
