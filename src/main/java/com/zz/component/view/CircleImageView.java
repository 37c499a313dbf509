/*
 * A RoundImageView that adds only the context-and-attributes constructor that layout inflation
 * calls.
 */
package com.zz.component.view;

import android.content.Context;
import android.util.AttributeSet;

import com.example.control_library.Iamgshape.RoundImageView;

public class CircleImageView extends RoundImageView {
    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
