/*
 * A horizontal scroll view that works as a swipe-to-reveal row. Its one LinearLayout child holds
 * content at screen width and a menu at a fraction of that width. When the finger lifts, the row
 * snaps open if scrolled past half the menu width, or back to closed otherwise. A quick tap with
 * no scroll goes to the custom click listener instead. A SlideHelper, which must be set before any
 * touch arrives, holds the row currently being dragged and receives calls to hold or close the
 * open row.
 */
package com.frame.adapers.slide;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

public class SlidingMenu extends HorizontalScrollView {

    private boolean once = true;
    private final int mScreenWidth;
    private int mMenuWidth;

    /**
     * The ratio is static, so setmMenuWidth changes it for every instance created later. With the
     * default 0.3, a 1080px screen gives a 324px menu.
     */
    private static float radio = 0.3f;

    private SlideHelper helper;
    private boolean isOpen;

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScreenWidth = getScreenWidth(context);
        mMenuWidth = (int) (mScreenWidth * radio);

        setOverScrollMode(HorizontalScrollView.OVER_SCROLL_NEVER);
        setHorizontalScrollBarEnabled(false);
    }

    /**
     * Applies the new width to the menu child at once, so the child layout must already exist.
     */
    public void setmMenuWidth(float r) {
        radio = r;
        mMenuWidth = (int) (mScreenWidth * radio);
        LinearLayout wrapper = (LinearLayout) SlidingMenu.this.getChildAt(0);
        ViewGroup.LayoutParams params = wrapper.getChildAt(1).getLayoutParams();
        params.width = mMenuWidth;
        wrapper.getChildAt(1).setLayoutParams(params);
    }

    public void setHelper(SlideHelper helper) {
        this.helper = helper;
    }

    public int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    public void closeMenu() {
        smoothScrollTo(0, 0);
        isOpen = false;
    }

    public boolean isOpen() {
        return isOpen;
    }

    private void onOpenMenu() {
        helper.holdOpenMenu(this);
        isOpen = true;
    }

    private void closeOpenMenu() {
        helper.closeOpenMenu();
    }

    public SlidingMenu getScrollingMenu() {
        return helper.getScrollingMenu();
    }

    public void setScrollingMenu(SlidingMenu scrollingMenu) {
        helper.setScrollingMenu(scrollingMenu);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Widths are set only on the first measure. The params are changed in place because the
        // measure pass that follows reads them.
        if (once) {
            LinearLayout wrapper = (LinearLayout) this.getChildAt(0);

            ViewGroup.LayoutParams params = wrapper.getChildAt(0).getLayoutParams();
            params.width = mScreenWidth;

            params = wrapper.getChildAt(1).getLayoutParams();
            params.width = mMenuWidth;
            once = false;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    long downTime = 0;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // While another row is dragging, this row declines the whole event.
        if (getScrollingMenu() != null && getScrollingMenu() != SlidingMenu.this)  //说明不是点击到滑动内容
            return false;

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downTime = System.currentTimeMillis();
                // On press, the helper's open row is closed first, and this row then becomes the
                // one being dragged.
                closeOpenMenu();
                setScrollingMenu(SlidingMenu.this);
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Cleared on both up and cancel, so other rows accept touches again.
                setScrollingMenu(null);
                int scrollX = getScrollX();
                long gap = System.currentTimeMillis() - downTime;

                // A tap is an up within 100 ms while the row is closed (scrollX is 0). It returns
                // without snapping.
                if (ev.getAction() == MotionEvent.ACTION_UP && gap <= 100 && scrollX == 0) {
                    if (mCustomOnClickListener != null)
                        mCustomOnClickListener.onClick();
                    return false;
                }
                // With a 324px menu, scrollX 170 is more than 162 and opens the row; 150 snaps it
                // shut. Returning false skips the superclass's handling of the release, so its
                // fling doesn't override the snap.
                if (Math.abs(scrollX) > mMenuWidth / 2) {
                    this.smoothScrollTo(mMenuWidth, 0);
                    onOpenMenu();
                } else
                    this.smoothScrollTo(0, 0);
                return false;
        }

        // Down and move events reach HorizontalScrollView for normal dragging.
        return super.onTouchEvent(ev);
    }

    private CustomOnClickListener mCustomOnClickListener;

    void setCustomOnClickListener(CustomOnClickListener customOnClickListener) {
        this.mCustomOnClickListener = customOnClickListener;
    }

    interface CustomOnClickListener {
        void onClick();
    }

}
