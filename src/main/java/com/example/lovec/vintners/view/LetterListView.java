/*
 * Draws the entries of LETTERS in equal slots from top to bottom. On touch down or move, it maps
 * the touch height to a slot and reports that letter to the listener.
 */
package com.example.lovec.vintners.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A column of the letters A to Z and #; touching one reports it.
 */
public class LetterListView extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    /**
     * Splitting on an empty pattern breaks the string into single characters. The array's length
     * sets both the slot layout and the touch mapping.
     */
    private static final String[] LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#".split("");
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchingLetterChangedListener listener;

    public LetterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Uses 12 dp in pixels; at density 2 that is a 24 px text size.
        paint.setTextSize(12 * context.getResources().getDisplayMetrics().density);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each entry gets an equal slot, and its baseline sits at the bottom of slot i.
        float h = getHeight() / (float) LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) canvas.drawText(LETTERS[i], getWidth() / 2f, h * (i + 1), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // For a 540 px view with 27 entries, a touch at y 100 gives 100/540*27 = 5.
        int i = (int) (event.getY() / getHeight() * LETTERS.length);
        // Touches dragged above or below the view fall outside the range and are ignored. Lifting
        // the finger reports nothing.
        if (listener != null && i >= 0 && i < LETTERS.length && event.getAction() != MotionEvent.ACTION_UP) {
            listener.onTouchingLetterChanged(LETTERS[i]);
        }
        // Always consumes the event, so move events keep arriving during a drag.
        return true;
    }
}
