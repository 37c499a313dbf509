/*
 * Three equal-width labels showing the customer, visit and order counts, built in code rather than
 * from a layout. The constructor adds them left to right, and initData fills them from a
 * CRMContent.
 */
package com.example.cloudlibrary.viewHolder;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.cloudlibrary.json.crm.CRMContent;

public class CRMShortcutOperation extends LinearLayout {
    TextView customer, visit, order;

    public CRMShortcutOperation(Context context, AttributeSet attrs) {
        super(context, attrs);
        customer = add(context);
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
        // Each count is appended to its fixed label exactly as CRMContent returns it.
        customer.setText("客户 " + content.getCustomerNum());
        visit.setText("拜访 " + content.getVisitNum());
        order.setText("订单 " + content.getOrderNum());
    }
}
