// Stand-in for williamchart's ChartView (not served): keeps the data sets; a renderer, so it draws nothing.
package com.db.chart.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.db.chart.model.LineSet;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartView extends RelativeLayout {
    public enum GridType {FULL, VERTICAL, HORIZONTAL}

    private final List<LineSet> data = new ArrayList<>();

    public ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public List<LineSet> getData() {
        return data;
    }

    public void setTooltips(Tooltip tooltip) {
    }

    public void setFontSize(int size) {
    }

    public void addData(LineSet set) {
        data.add(set);
    }

    /**
     * These setters ignore their arguments and only return the view for chaining, whereas
     * williamchart applies them to how the chart is drawn.
     */
    public ChartView setBorderSpacing(float spacing) {
        return this;
    }

    public ChartView setXLabels(AxisController.LabelPosition position) {
        return this;
    }

    public ChartView setYLabels(AxisController.LabelPosition position) {
        return this;
    }

    public ChartView setLabelsColor(int color) {
        return this;
    }

    public ChartView setXAxis(boolean bool) {
        return this;
    }

    public ChartView setYAxis(boolean bool) {
        return this;
    }

    public ChartView setStep(int step) {
        return this;
    }

    public ChartView setGrid(GridType type, Paint paint) {
        return this;
    }

    public void show() {
    }
}
