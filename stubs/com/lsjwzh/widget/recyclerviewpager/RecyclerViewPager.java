/* Stand-in for com.lsjwzh:recyclerviewpager (not served): a RecyclerView that settles on one page and reports page changes. */
package com.lsjwzh.widget.recyclerviewpager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewPager extends RecyclerView {
    public interface OnPageChangedListener {
        void OnPageChanged(int oldPosition, int newPosition);
    }

    private final List<OnPageChangedListener> listeners = new ArrayList<>();
    private int current;

    public RecyclerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addOnPageChangedListener(OnPageChangedListener listener) {
        listeners.add(listener);
    }

    public int getCurrentPosition() {
        return current;
    }

    /**
     * No fling snapping is done here, unlike the library; the page is just the first fully visible
     * item once scrolling stops.
     */
    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE && getLayoutManager() instanceof LinearLayoutManager) {
            int page = ((LinearLayoutManager) getLayoutManager()).findFirstCompletelyVisibleItemPosition();
            if (page >= 0 && page != current) {
                int old = current;
                current = page;
                for (OnPageChangedListener l : listeners) {
                    l.OnPageChanged(old, page);
                }
            }
        }
    }
}
