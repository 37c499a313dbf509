/*
 * Draws the 27 index letters in equal bands down the view's height, the touched one red and the
 * rest grey, and maps touch positions back to a band. As a finger moves over the bar, each newly
 * reached letter goes to the listener and into the optional dialog TextView. Lifting or cancelling
 * clears the highlight and hides the dialog without calling the listener.
 */
package com.example.control_library.sortlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Vertical A-Z# index; touching a letter reports it and shows it in the dialog text view.
 */
public class SideBar extends View {
    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchingLetterChangedListener listener;
    private TextView dialog;
    /**
     * The index into LETTERS of the highlighted letter, or -1 when no letter is touched.
     */
    private int choose = -1;

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTextView(TextView dialog) {
        this.dialog = dialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each letter gets an equal band. For example, an 810-pixel bar gives 30-pixel bands with
        // 21-pixel text, and letter 0 has its baseline at 30 - 6 = 24.
        float cell = (float) getHeight() / LETTERS.length;
        paint.setTextSize(cell * 0.7f);
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? Color.RED : Color.GRAY);
            canvas.drawText(LETTERS[i], getWidth() / 2f, cell * (i + 1) - cell * 0.2f, paint);
        }
    }

    /**
     * The letter under y, or -1 when y is outside the bar.
     */
    private int letterAt(float y) {
        // Scales y to a band: with a height of 810, y = 95 gives 95 / 810 * 27 = 3.17, so index 3
        // ("D"). y at or past the height gives 27 and is rejected. Negative y is checked on its
        // own, because the int cast turns small negatives into 0.
        int i = (int) (y / getHeight() * LETTERS.length);
        return y < 0 || i >= LETTERS.length ? -1 : i;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            choose = -1;
            onLetter(null);
        } else {
            int i = letterAt(event.getY());
            // Only a change of letter is reported, so moving within one band sends no repeat
            // events.
            if (i != -1 && i != choose) {
                choose = i;
                onLetter(LETTERS[i]);
            }
        }
        invalidate();
        return true;
    }

    /**
     * A touched letter, or null when the finger leaves the bar.
     */
    protected void onLetter(String letter) {
        if (dialog != null) {
            dialog.setText(letter);
            dialog.setVisibility(letter == null ? INVISIBLE : VISIBLE);
        }
        if (letter != null && listener != null) {
            listener.onTouchingLetterChanged(letter);
        }
    }
}
