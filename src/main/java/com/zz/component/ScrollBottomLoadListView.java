/*
 * Adds a footer holding a hidden loading label to the pull-down list. When scrolling comes to rest
 * with the last position on screen, it calls the bottom listener once and shows the label. The
 * loading flag blocks further calls until endLoad clears it, or endRun does after a pull-down
 * refresh. hasMoreLoad(false) or hideBottomView stop bottom calls entirely.
 */
package com.zz.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A pull-to-refresh list that also asks for the next page when scrolling stops at its bottom,
 * while more pages are reported.
 */
public class ScrollBottomLoadListView extends ZPulldownableListView implements AbsListView.OnScrollListener {
    public interface OnScrollBottomListener {
        void onBottomLoad(ScrollBottomLoadListView listView);
    }

    private final LinearLayout footer;
    private final TextView loadText;
    private OnScrollBottomListener onScrollBottomListener;
    private boolean hasMore = true;
    /**
     * Set when a bottom call fires and cleared only through endLoad, so a caller that never ends
     * the load gets no further bottom calls.
     */
    private boolean loading;

    public ScrollBottomLoadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        footer = new LinearLayout(context);
        loadText = new TextView(context);
        loadText.setText("加载中...");
        loadText.setGravity(Gravity.CENTER);
        loadText.setPadding(0, 30, 0, 30);
        loadText.setVisibility(GONE);
        footer.addView(loadText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Added as a non-selectable footer that ListView counts in getCount, so the last position
        // is this footer itself.
        addFooterView(footer, null, false);
        // The list listens to its own scrolls; a later setOnScrollListener call from outside would
        // replace this and stop bottom loads.
        setOnScrollListener(this);
    }

    public void setOnScrollBottomListener(OnScrollBottomListener onScrollBottomListener) {
        this.onScrollBottomListener = onScrollBottomListener;
    }

    public void hasMoreLoad(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void hideBottomView() {
        hasMore = false;
        loadText.setVisibility(GONE);
    }

    public void removeLoadView() {
        removeFooterView(footer);
    }

    public void endLoad() {
        loading = false;
        loadText.setVisibility(GONE);
    }

    @Override
    public void endRun() {
        // A finished refresh also ends any pending bottom load and hides its label.
        super.endRun();
        endLoad();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Example: the inherited header, three data rows and the footer give getCount 5, so the
        // call fires only when position 4, the footer, is on screen and scrolling is idle.
        if (scrollState == SCROLL_STATE_IDLE && hasMore && !loading && getLastVisiblePosition() == getCount() - 1
                && onScrollBottomListener != null) {
            loading = true;
            loadText.setVisibility(VISIBLE);
            onScrollBottomListener.onBottomLoad(this);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
