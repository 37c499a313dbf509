/*
 * Adds a hidden text header and follows each touch gesture. A press that starts while the list is
 * at its top and not refreshing records its y. Moves then show a hint whose text depends on the
 * distance travelled, and a release more than 60 dp below the press starts a refresh through
 * startRun. The running flag, cleared only by endRun, ignores new pulls until the caller ends the
 * refresh.
 */
package com.zz.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView refreshed by pulling down from its top. Its header row takes position 0.
 */
public class ZPulldownableListView extends ListView {
    public interface OnPullDownListener {
        void onStartRun(ZPulldownableListView view);
    }

    private static final int PULL_DISTANCE_DP = 60;
    private final TextView header;
    private OnPullDownListener onPullDownListener;
    private boolean running;
    /**
     * -1 means the current gesture is not a pull; any value from zero up is the y where the pull
     * began.
     */
    private float downY = -1;

    public ZPulldownableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout box = new LinearLayout(context);
        header = new TextView(context);
        header.setPadding(0, 30, 0, 30);
        header.setVisibility(GONE);
        box.addView(header, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        header.setGravity(Gravity.CENTER);
        addHeaderView(box, null, false);
    }

    public void setOnPullDownListener(OnPullDownListener onPullDownListener) {
        this.onPullDownListener = onPullDownListener;
    }

    private boolean atTop() {
        // At the top means position 0, the header, is first on screen with its top edge not above
        // the list; an empty list also counts.
        return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Worked out before the action is handled, so on ACTION_DOWN it uses the previous downY,
        // normally -1, which gives zero.
        float pull = downY < 0 ? 0 : ev.getY() - downY;
        // Example: at density 2 the finger must be more than 120 px below the press point.
        boolean far = pull > PULL_DISTANCE_DP * getResources().getDisplayMetrics().density;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = atTop() && !running ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (downY >= 0 && !running) {
                    header.setVisibility(pull > 0 ? VISIBLE : GONE);
                    header.setText(far ? "释放立即刷新" : "下拉刷新");
                }
                break;
            default:
                if (downY >= 0 && !running) {
                    // A cancel, or an up short of the distance, only hides the header again.
                    if (far && ev.getAction() == MotionEvent.ACTION_UP) {
                        startRun();
                    } else {
                        header.setVisibility(GONE);
                    }
                }
                downY = -1;
        }
        // Every event still goes to the list's own handling, so the list keeps scrolling during a
        // pull.
        return super.onTouchEvent(ev);
    }

    /**
     * Shows the refreshing header and asks the listener to reload.
     */
    public void startRun() {
        running = true;
        header.setText("正在刷新...");
        header.setVisibility(VISIBLE);
        if (onPullDownListener != null) {
            onPullDownListener.onStartRun(this);
        }
    }

    public void endRun() {
        running = false;
        header.setVisibility(GONE);
    }
}
