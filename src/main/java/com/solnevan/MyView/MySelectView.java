/*
 * Shows tags as removable text chips. setValue stores the list and updateLayout rebuilds one chip
 * per tag. Clicking a chip removes it from the view and reports the tag's type and value to the
 * tag listener.
 */
package com.solnevan.MyView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class MySelectView extends LinearLayout {
    private TagListener tagListener;
    /**
     * Kept by reference. Removing a chip does not take its tag out of this list, so unless the
     * listener changes the list, a later updateLayout shows the chip again.
     */
    private List<TagEntity> value;

    public MySelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTagListener(TagListener tagListener) {
        this.tagListener = tagListener;
    }

    public void setValue(List<TagEntity> value) {
        this.value = value;
    }

    public void updateLayout(Context context) {
        removeAllViews();
        if (value == null) {
            return;
        }
        for (final TagEntity tag : value) {
            // Chips use the context passed in rather than this view's own.
            TextView tv = new TextView(context);
            tv.setText(tag.getTagValue() + " ×");
            tv.setPadding(10, 5, 10, 5);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeView(v);
                    // tagListener must be set before any chip is clicked.
                    tagListener.TagClik(tag.getTagType(), tag.getTagValue());
                }
            });
            addView(tv);
        }
    }
}
