// Stand-in for williamchart's Tooltip (not served): the chart's point tooltip, inflated from the given layout.
package com.db.chart.view;

import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

public class Tooltip extends RelativeLayout {

    public Tooltip(Context context, int layoutId, int valueId) {
        super(context);
        LayoutInflater.from(context).inflate(layoutId, this, true);
    }

    public void setEnterAnimation(PropertyValuesHolder... values) {
    }

    public void setExitAnimation(PropertyValuesHolder... values) {
    }
}
