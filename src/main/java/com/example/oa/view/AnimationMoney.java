/*
 * Shows an amount as text that counts up from 0 to the value passed to setMoney over one second,
 * rewriting the text on every animation frame.
 */
package com.example.oa.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * An amount that counts up from 0 when set.
 */
public class AnimationMoney extends TextView {

    public AnimationMoney(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMoney(int money) {
        ValueAnimator animator = ValueAnimator.ofInt(0, money);
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame formats the current value with a yen sign and the default locale's
                // grouping separators, so 12345 reads ¥12,345 where commas group digits.
                setText(String.format("¥%,d", (Integer) animation.getAnimatedValue()));
            }
        });
        animator.start();
    }
}
