/*
 * A text view that shows a time slot's period after a fixed label, or empty text when the slot is
 * null.
 */
package com.solnevan.MyView;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.example.lovec.vintners.tool.quotation_system.DateUtils;
import com.solnevan.entity.AboutFaceItemList;

public class BookingSuccess extends TextView {

    public BookingSuccess(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    static String period(AboutFaceItemList item) {
        // Start and end times are in seconds and are scaled to milliseconds in long arithmetic, so
        // large values do not overflow int. The end part shows only the hour and minute.
        // Package-visible so that InterviewsJoblist labels its buttons the same way.
        return DateUtils.formatDate(item.getStart_time() * 1000L, "yyyy-MM-dd HH:mm") + " - "
                + DateUtils.formatDate(item.getEnd_time() * 1000L, "HH:mm");
    }

    public void setViewDate(AboutFaceItemList item, Activity activity) {
        setText(item == null ? "" : "已预约: " + period(item));
    }
}
