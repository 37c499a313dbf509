/*
 * Arranges its child groups along the right edge of a circle centred on the view's left border and
 * lets the user drag that column up and down. onMeasure sizes the radius from the height, and
 * onLayout places each child with getStartX. The touch handler and both animators share moveY: a
 * drag sets it, releasing animates it back to 0, and interAnim slides it in from the full height.
 * Each change calls requestLayout, which runs onLayout again.
 */
package com.example.lovec.vintners.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

public class CircleMenuView extends LinearLayout implements ValueAnimator.AnimatorUpdateListener{
    private int radius=200;
    private int margintop=80;
    private int marginBottom=5;
    private int centerH;
    private Paint linePaint,linePaint2;
    public CircleMenuView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // A ViewGroup skips onDraw by default; without this the circle would never be painted.
        setWillNotDraw(false);
        radius=dp2px(radius,context);
        margintop=dp2px(margintop,context);
        marginBottom=dp2px(marginBottom,context);
        linePaint =new Paint();
        linePaint.setColor(Color.parseColor("#44000000"));
        linePaint.setStrokeWidth(4f);
        linePaint.setStyle(Paint.Style.FILL);

        linePaint2 =new Paint();
        linePaint2.setColor(Color.parseColor("#FFFFFF"));
        linePaint2.setStrokeWidth(4f);
        linePaint2.setStyle(Paint.Style.STROKE);
        DashPathEffect pathEffect = new DashPathEffect(new float[]{10f,10f},1);
        linePaint2.setPathEffect(pathEffect);
    }
    public int dp2px(float dpValue, Context context){
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: 5dp at density 2.75 is 13.75, plus 0.5 is 14.25,
        // which gives 14.
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Leaves a 50dp gap above and below the circle: a 1000px-high view at density 2 gets
        // radius 500 - 100 = 400.
        radius=getMeasuredHeight()/2-dp2px(50,getContext());
    }

    private int moveY;
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        Log.i("philer","onlayout");
        centerH=getMeasuredHeight()/2;
        // The column starts halfway into the gap above the circle, plus the drag or animation
        // offset; with centerH 500 and radius 400 it starts at 50 + moveY.
        int nowHeight=moveY+(getMeasuredHeight()/2-radius)/2;
        int childCount=getChildCount();
        for (int i=0;i<childCount;i++){
            View newView=getChildAt(i);
            if(newView instanceof ViewGroup){
                // Each child is centred horizontally on the circle's edge at the height of its own
                // vertical midpoint.
                int startWidth=getStartX(nowHeight+newView.getMeasuredHeight()/2);
                newView.layout(startWidth-newView.getMeasuredWidth()/2,nowHeight,startWidth-newView.getMeasuredWidth()/2+newView.getMeasuredWidth(),
                        newView.getMeasuredHeight()+nowHeight);
            }
            nowHeight+=newView.getMeasuredHeight();
        }
    }

    private int getStartX(int y){
        int duoyu=centerH-radius;
        int startX=0;
        if(y<duoyu||radius+y<y) return startX;
        // dis equals centerH - y, so the edge lies at sqrt(r² - dis²): centerH 500, radius 400 and
        // y 260 give dis 240 and sqrt(160000 - 57600) = 320. Below the bottom of the circle xx is
        // negative, sqrt yields NaN and the cast turns it into 0.
        int dis=(radius-y)+duoyu;
        //r^2=xx+dis^2;
        double xx=radius*radius-dis*dis;
        startX=(int)Math.sqrt(xx);
        return startX;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Centred at x = 0, so only the right half shows; it is filled first, then outlined with
        // the dashed white stroke.
        canvas.drawCircle(0,centerH,radius, linePaint);
        canvas.drawCircle(0,centerH,radius, linePaint2);
    }

    private double downY;
    private ValueAnimator backAnim;
    private double slow=0.4;
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        Log.i("onInterceptTouchEvent",""+ev.getY());
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                downY=ev.getY();
                // A new touch stops a running return or intro animation so it cannot overwrite
                // moveY during the drag.
                if(backAnim!=null) backAnim.cancel();
                if(interAnim!=null) interAnim.cancel();
                break;
            default:
                reback();
                break;
            case MotionEvent.ACTION_MOVE:
                double moveX=ev.getY()-downY;
                // The 0.4 factor makes the column trail the finger: a 100px drag moves it 40px.
                moveY= (int) (moveX*slow);
                requestLayout();
                break;
        }
        return true;
    }

    private void reback() {
        if(backAnim!=null) backAnim.cancel();
        ValueAnimator valueAnim=ValueAnimator.ofInt(moveY,0);
        backAnim=valueAnim;
        valueAnim.setInterpolator(new DecelerateInterpolator());
        // Scales to 500ms per full radius: moveY 200 with radius 400 gives 250ms.
        int time=500*Math.abs(moveY)/radius;
        valueAnim.setDuration(time);
        valueAnim.addUpdateListener(this);
        valueAnim.start();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int yi= (int) animation.getAnimatedValue();
        moveY=yi;
        requestLayout();
    }

    public void setAnimalView(View animalView) {
        this.animalView = animalView;
    }

    private View animalView;
    private ValueAnimator interAnim;
    public void interAnim(){
        // Posted so the measured height is known; the animator is built once and reused, so later
        // runs start from the height captured the first time.
        post(new Runnable() {
            @Override
            public void run() {
                if(interAnim==null){
                    interAnim=ValueAnimator.ofInt(getMeasuredHeight(),0);
                    interAnim.setDuration(1000);
                    interAnim.addUpdateListener(CircleMenuView.this);
                    interAnim.setInterpolator(new DecelerateInterpolator());
                }
                interAnim.start();
                animalCenterView();
            }
        });
    }

    private void animalCenterView() {
        if(animalView!=null){
            animalView.post(new Runnable() {
                @Override
                public void run() {
                    animalView.setVisibility(View.VISIBLE);
                    ObjectAnimator objectAnim=ObjectAnimator.ofFloat(animalView,"translationX", -600f,0);
                    objectAnim.setInterpolator(new DecelerateInterpolator());
                    objectAnim.setDuration(1000);
                    objectAnim.start();
                }
            });
        }
    }
}
