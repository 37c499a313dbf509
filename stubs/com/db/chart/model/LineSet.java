// Stand-in for williamchart's LineSet (not served): a line's labels and values, with the styling calls it takes.
package com.db.chart.model;

public class LineSet {
    private final String[] labels;
    private final float[] values;

    public LineSet(String[] labels, float[] values) {
        this.labels = labels;
        this.values = values;
    }

    public String[] getLabels() {
        return labels;
    }

    public float[] getValues() {
        return values;
    }

    public LineSet setColor(int color) {
        return this;
    }

    public LineSet setDotsStrokeThickness(float thickness) {
        return this;
    }

    public LineSet setDotsStrokeColor(int color) {
        return this;
    }

    public LineSet setDotsColor(int color) {
        return this;
    }
}
