// Stand-in for williamchart's AxisController (not served): where axis labels go.
package com.db.chart.view;

public class AxisController {
    public enum LabelPosition {NONE, OUTSIDE, INSIDE}
}
