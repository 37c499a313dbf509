// Stand-in for ScrollLayout (com.yinglan.scrolllayout, not served): a panel that is open, closed or
// scrolled out of sight (exit); moving it reports the new state.
package com.yinglan.scrolllayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ScrollLayout extends FrameLayout {
    public enum Status {
        EXIT, OPENED, CLOSED
    }

    public interface OnScrollChangedListener {
        void onScrollProgressChanged(float currentProgress);

        void onScrollFinished(Status currentStatus);

        void onChildScroll(int top);
    }

    private int minOffset, maxOffset, exitOffset;
    private boolean supportExit, allowHorizontalScroll;
    private Status status = Status.OPENED;
    private OnScrollChangedListener listener;

    public ScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMinOffset(int minOffset) {
        this.minOffset = minOffset;
    }

    public void setMaxOffset(int maxOffset) {
        this.maxOffset = maxOffset;
    }

    public void setExitOffset(int exitOffset) {
        this.exitOffset = exitOffset;
    }

    public void setIsSupportExit(boolean supportExit) {
        this.supportExit = supportExit;
    }

    public void setAllowHorizontalScroll(boolean allowHorizontalScroll) {
        this.allowHorizontalScroll = allowHorizontalScroll;
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.listener = listener;
    }

    public void setToExit() {
        moveTo(Status.EXIT, exitOffset);
    }

    /**
     * Jumps at once, like setToExit, and reports only onScrollFinished, while the library animates
     * the scroll and reports progress as it goes. There is no touch dragging here, so the other
     * offsets and flags go unused.
     */
    public void scrollToExit() {
        moveTo(Status.EXIT, exitOffset);
    }

    private void moveTo(Status next, int offset) {
        status = next;
        setTranslationY(offset);
        if (listener != null) listener.onScrollFinished(next);
    }
}
