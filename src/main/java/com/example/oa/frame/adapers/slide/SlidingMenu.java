/*
 * Implements a swipe-to-reveal row. The scroll view's single LinearLayout holds the content at
 * full screen width, with a menu sized to a fraction of that width to its right. On release, touch
 * handling snaps the row fully open or closed, and it treats a short tap at rest as a click. A
 * shared SlideHelper records the row being dragged and the row held open. Only the recorded row
 * handles touches, and touching a row asks the helper to close the one held open.
 */
package com.example.oa.frame.adapers.slide;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * 实现侧拉菜单效果的HorizontalScrollView
 */
public class SlidingMenu extends HorizontalScrollView {

    private int mMenuWidth;
    private boolean once = true;
    private boolean isOpen;
    private SlideHelper helper;

    long downTime = 0;

    /**
     * Static, so a ratio set through setmMenuWidth on one instance also applies to every
     * SlidingMenu constructed afterwards. Existing instances keep their computed width.
     */
    private static float radio = 0.3f;
    private final int mScreenWidth;

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScreenWidth = getScreenWidth(context);
        // On a 1080 px wide screen with the default 0.3, this gives a 324 px menu.
        mMenuWidth = (int) (mScreenWidth * radio);
        //去掉阴影
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        setHorizontalScrollBarEnabled(false);
    }

    public void setmMenuWidth(float ratio) {
        radio = ratio;
        mMenuWidth = (int) (mScreenWidth * radio);
        // Requires the child layout to be attached already, with the menu at index 1; otherwise
        // the cast and child lookups fail.
        LinearLayout linearLayout = (LinearLayout) getChildAt(0);
        View menus = linearLayout.getChildAt(1);
        menus.getLayoutParams().width = mMenuWidth;
        menus.requestLayout();
    }

    public void setHelper(SlideHelper helper){
        this.helper = helper;
    }

    public int getScreenWidth(Context ctx){
        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    public void closeMenu(){
        smoothScrollTo(0,0);
        isOpen = false;
    }

    public boolean isOpen(){
        return isOpen;
    }


    private void onOpenMenu(){
        helper.holdOpenMenu(this);
        isOpen = true;
    }

    private void closeOpenMenu(){
        helper.closeOpenMenu();
    }

    /**
     * Delegates to the helper, so setHelper must be called before the first touch event, since
     * onTouchEvent calls this on every event.
     */
    public SlidingMenu getScrollingMenu(){
        return helper.getScrollingMenu();
    }

    public void setScrollingMenu(SlidingMenu slidingMenu){
        helper.setScrollingMenu(slidingMenu);
    }

    /**
     * 首次测量时设置内容与菜单的宽度
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        if (once) {
            LinearLayout linearLayout = (LinearLayout) getChildAt(0);
            linearLayout.getChildAt(0).getLayoutParams().width = mScreenWidth;
            linearLayout.getChildAt(1).getLayoutParams().width = mMenuWidth;
            once = false;
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While another row is recorded as scrolling, this row ignores the gesture and leaves it
        // unconsumed.
        if (getScrollingMenu() != null && getScrollingMenu() != this){
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The touch-down time is kept so that release can tell a tap from a drag.
                downTime = System.currentTimeMillis();
                closeOpenMenu();
                setScrollingMenu(this);
                break;
            case MotionEvent.ACTION_CANCEL:
                setScrollingMenu(null);
                smoothScrollTo(0, 0);
                return false;
            case MotionEvent.ACTION_UP:
                setScrollingMenu(null);

                int scrollX = getScrollX();

                // A release within 100 ms, with the row still at scroll 0, counts as a tap. It is
                // reported to the custom listener instead of snapping.
                if (System.currentTimeMillis() - downTime <= 100 && scrollX == 0){
                    if (mCustomOnClickListener != null)
                        mCustomOnClickListener.onClick();
                    return false;
                }

                // The snap threshold is half the menu width. With a 324 px menu, a release past
                // 162 px opens fully to 324; otherwise the row scrolls back to 0.
                if (Math.abs(scrollX) > mMenuWidth / 2) {
                    smoothScrollTo(mMenuWidth, 0);
                    onOpenMenu();
                } else {
                    smoothScrollTo(0, 0);
                }
                // Returning false without calling super skips the base class's own release
                // handling, so the smooth scroll above decides the final position.
                return false;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private CustomOnClickListener mCustomOnClickListener;

    /**
     * Package-private, so only code in this package can set the tap callback.
     */
    void setCustomOnClickListener(CustomOnClickListener customOnClickListener){
        mCustomOnClickListener = customOnClickListener;
    }

    interface CustomOnClickListener{
        void onClick();
    }
}
