/*
 * Counts down on a TextView, usually a "send code" button. Each tick makes it unclickable and
 * shows the seconds left. onFinish restores the text it had when the timer was built and makes it
 * clickable again. Nothing happens until the caller calls start().
 */
package com.example.lovec.vintners.view;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Counts down on a "send code" button: disabled with the seconds left, then enabled again.
 */
public class CountDownTimerUtils extends CountDownTimer {
    private final TextView textView;
    private final CharSequence text;

    public CountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
        // Captured at construction, so the timer must be built while the view still shows its
        // normal label.
        this.text = textView.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setClickable(false);
        // Uses integer division, so 59999 ms left shows "59秒后重新发送".
        textView.setText(millisUntilFinished / 1000 + "秒后重新发送");
    }

    @Override
    public void onFinish() {
        textView.setText(text);
        textView.setClickable(true);
    }
}
