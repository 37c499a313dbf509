/*
 * Keeps the state in toggleOn and shows it only as the color of one rounded GradientDrawable used
 * as the background, so both setters change state and color together. The click listener set in
 * the constructor runs the setter for the opposite state before reading toggleOn, so the listener
 * always receives the state after the flip.
 */
package com.example.control_library.toggleButton;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch: a tap flips it and reports the new state; setToggleOn/Off only set it.
 */
public class ToggleButton extends View {
    public interface OnToggleChanged {
        void onToggle(boolean on);
    }

    /**
     * One drawable is shared by both setters; they recolor it rather than replacing the
     * background.
     */
    private final GradientDrawable track = new GradientDrawable();
    private boolean toggleOn;
    private OnToggleChanged onToggleChanged;

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        track.setCornerRadius(1000);
        setBackground(track);
        // Starts off; no listener can be registered yet, so nothing is reported.
        setToggleOff();
        setOnClickListener(v -> {
            if (toggleOn) {
                setToggleOff();
            } else {
                setToggleOn();
            }
            if (onToggleChanged != null) {
                onToggleChanged.onToggle(toggleOn);
            }
        });
    }

    public void setOnToggleChanged(OnToggleChanged onToggleChanged) {
        this.onToggleChanged = onToggleChanged;
    }

    public void setToggleOn() {
        toggleOn = true;
        track.setColor(Color.rgb(0x4E, 0xBA, 0x5A));
    }

    public void setToggleOff() {
        toggleOn = false;
        track.setColor(Color.LTGRAY);
    }
}
