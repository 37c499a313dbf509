/*
 * Clips through a view outline sized from the view's current width and height, so the shape
 * follows resizing; a view that is not square is clipped to an ellipse.
 */
package com.example.control_library.Iamgshape;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

/**
 * An ImageView clipped to a circle.
 */
public class RoundImageView extends ImageView {
    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setOval(0, 0, view.getWidth(), view.getHeight());
            }
        });
        // The outline alone only shapes shadows; setClipToOutline makes drawing follow it, which
        // needs API 21 or later.
        setClipToOutline(true);
    }
}
