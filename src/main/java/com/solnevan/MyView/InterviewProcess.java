/*
 * A vertical list of text lines built from a list of results: each line shows a result's title
 * and, when it has one, its time.
 */
package com.solnevan.MyView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.lovec.vintners.tool.quotation_system.DateUtils;
import com.solnevan.entity.AboutFaceItemList;

import java.util.ArrayList;

public class InterviewProcess extends LinearLayout {

    public InterviewProcess(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void initDate(ArrayList<AboutFaceItemList.AboutFaceResult> list) {
        removeAllViews();
        // A null list leaves the view empty.
        if (list == null) {
            return;
        }
        for (AboutFaceItemList.AboutFaceResult result : list) {
            TextView step = new TextView(getContext());
            // A null resultTime shows the title alone. Otherwise the time is taken as seconds,
            // scaled to milliseconds and shown after two spaces.
            step.setText(result.resultTitle + (result.resultTime == null ? "" : "  " + DateUtils.formatDate(result.resultTime * 1000L, "yyyy-MM-dd HH:mm")));
            addView(step);
        }
    }
}
