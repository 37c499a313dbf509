/*
 * Shows a five-star score as text stars and, once made clickable, lets a tap on a star set the
 * score. The constructor adds the five stars as children; each star's click handler works only
 * while mClickable is true, redraws through setStar and then passes the score to the listener with
 * a null bind object. setStar can also be called directly to show a score without telling the
 * listener.
 */
package com.example.lovec.vintners.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Five stars; shows a score and, when clickable, lets the user tap one to rate (1 to 5).
 */
public class RatingBarView extends LinearLayout {

    public interface OnRatingListener {
        void onRating(Object bindObject, int RatingScore);
    }

    /**
     * Starts false, so taps do nothing until setmClickable(true) is called.
     */
    private boolean mClickable;
    private OnRatingListener onRatingListener;

    public RatingBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < 5; i++) {
            // Copied into a final local so each star's handler keeps its own score, 1 for the
            // first child up to 5 for the last.
            final int score = i + 1;
            TextView star = new TextView(context);
            star.setText("☆");
            star.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mClickable) {
                        setStar(score);
                        if (onRatingListener != null) onRatingListener.onRating(null, score);
                    }
                }
            });
            addView(star);
        }
    }

    public void setmClickable(boolean clickable) {
        mClickable = clickable;
    }

    public void setOnRatingListener(OnRatingListener onRatingListener) {
        this.onRatingListener = onRatingListener;
    }

    public void setStar(int star) {
        // Children before index star get the filled glyph, so setStar(3) fills children 0 to 2; 0
        // or less empties all and anything above 5 fills all.
        for (int i = 0; i < getChildCount(); i++) ((TextView) getChildAt(i)).setText(i < star ? "★" : "☆");
    }
}
