/*
 * Draws a pie-shaped progress indicator. A full disc is drawn in mGreyPaint's colour, and a wedge
 * in mWhitePaint's colour is drawn over it, with an angle proportional to progress over max.
 * setProgress starts an animator that counts the shown value up to the target over one second.
 * Each animator update stores the value and invalidates the view, which leads to onDraw.
 * onSizeChanged fixes the oval the pie is drawn in.
 */
package com.example.oa.view.pie;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.example.oa.frame.utils.HeightWidthUtils;
import com.example.oa.statichelper.Tlog;

public class HPie extends View implements ValueAnimator.AnimatorUpdateListener {

    private Paint mWhitePaint;
    private Paint mGreyPaint;

    private int mMax = 100;

    private RectF mBound;

    private int mProgress = 0;

    public HPie(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // 当前进度画笔
        mWhitePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mWhitePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mWhitePaint.setStrokeWidth(HeightWidthUtils.dp2px(0.1f));
        mWhitePaint.setColor(Color.argb(255,207,212,216));

        // 总体进度画笔・
        mGreyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mGreyPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mGreyPaint.setStrokeWidth(HeightWidthUtils.dp2px(0.1f));
        mGreyPaint.setColor(Color.argb(255, 250, 139, 109));

        mBound = new RectF();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        int padding = HeightWidthUtils.dp2px(4f);
        // The oval is inset by 4dp on every side, so a view that isn't square draws an ellipse.
        mBound.set(padding, padding, w - padding, h - padding);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Example: progress 25 with max 100 gives 90 degrees, a quarter wedge.
        float mAngle = (mProgress * 360f / mMax);

        // An angle of 270 is the top of the oval, and sweeps run clockwise. With useCenter set to
        // true each arc is filled as a wedge to the centre.
        canvas.drawArc(mBound, 270, 360, true, mGreyPaint);
        canvas.drawArc(mBound, 270, mAngle, true, mWhitePaint);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    /**
     * Changing max doesn't redraw; the new value is used on the next draw or animation frame.
     */
    public void setMax(int max) {
        this.mMax = max;
    }

    // 上次进度
    private int lastProgress;

    public void setProgress(int progress) {
        lastProgress = progress;
        if (valueAnimator != null && valueAnimator.isRunning()) {
            valueAnimator.cancel();
        }
        // The animation always starts again from 0, not from the value shown now: setProgress(60)
        // after 40 counts 0 to 60. Cancelling a running animator first stops two animators from
        // writing mProgress at the same time.
        valueAnimator = ObjectAnimator.ofInt(0, lastProgress);
        valueAnimator.setDuration(1000);
        valueAnimator.addUpdateListener(this);
        valueAnimator.start();
    }

    ValueAnimator valueAnimator;

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast holds because ofInt produces Integer values.
        mProgress = (int) animation.getAnimatedValue();
        Tlog.i("progress : " + mProgress);
        invalidate();
    }
}
