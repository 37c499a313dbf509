// Stand-in for williamchart's LineChartView (not served).
package com.db.chart.view;

import android.content.Context;
import android.util.AttributeSet;

public class LineChartView extends ChartView {
    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
