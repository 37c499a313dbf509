/*
 * A horizontal progress bar whose setProgress animates from 0 up to the requested value over one
 * second instead of jumping straight to it.
 */
package com.example.oa.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A horizontal bar that fills up to its progress when set.
 */
public class AnimationProgressBar extends ProgressBar {

    public AnimationProgressBar(Context context, AttributeSet attrs) {
        // Passing the horizontal style attribute as the default makes the bar horizontal even when
        // the layout gives it no style.
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    @Override
    public synchronized void setProgress(int progress) {
        ValueAnimator animator = ValueAnimator.ofInt(0, progress);
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // This calls the parent's setProgress, not this override, so each frame sets the
                // value directly. Calling setProgress here would start a new animation on every
                // frame.
                AnimationProgressBar.super.setProgress((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }
}
