// Stand-in for williamchart's com.db.chart.Tools (not served): dp to px.
package com.db.chart;

import android.content.res.Resources;

public class Tools {
    public static float fromDpToPx(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
