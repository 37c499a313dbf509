/*
 * Three equal-width labels for this month's sales amount, visits and orders, built in code rather
 * than from a layout. The constructor adds them left to right, and initData fills them from a
 * CRMContent.
 */
package com.example.cloudlibrary.viewHolder;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.cloudlibrary.json.crm.CRMContent;

public class CRMMonthIndex extends LinearLayout {
    TextView amount, visit, order;

    public CRMMonthIndex(Context context, AttributeSet attrs) {
        super(context, attrs);
        amount = add(context);
        visit = add(context);
        order = add(context);
    }

    TextView add(Context context) {
        TextView tv = new TextView(context);
        // Width 0 with weight 1 divides the default horizontal LinearLayout evenly among the three
        // labels.
        addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return tv;
    }

    public void initData(CRMContent content) {
        // Each value is appended to its fixed label exactly as CRMContent returns it, with no
        // formatting.
        amount.setText("本月销售 " + content.getMonthAmount());
        visit.setText("本月拜访 " + content.getMonthVisitNum());
        order.setText("本月订单 " + content.getMonthOrderNum());
    }
}
