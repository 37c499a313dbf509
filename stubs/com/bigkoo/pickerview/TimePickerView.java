/*
 * Stands in for Android-PickerView's TimePickerView (com.bigkoo:pickerview, not served): a dialog with a date and a
 * time picker, held within the range given; OK hands the chosen time to the listener.
 */
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private boolean[] type = {true, true, true, true, true, true};
        private Calendar start;
        private Calendar end;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /** year, month, day, hour, minute, second shown. */
        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setRangDate(Calendar start, Calendar end) {
            this.start = start;
            this.end = end;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }

    private final Builder builder;
    private Calendar date = Calendar.getInstance();

    private TimePickerView(Builder builder) {
        this.builder = builder;
    }

    public void setDate(Calendar date) {
        this.date = date;
    }

    public void show() {
        Context context = builder.context;
        final DatePicker datePicker = new DatePicker(context);
        final TimePicker timePicker = new TimePicker(context);
        datePicker.init(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH), null);
        if (builder.start != null) datePicker.setMinDate(builder.start.getTimeInMillis());
        if (builder.end != null) datePicker.setMaxDate(builder.end.getTimeInMillis());
        timePicker.setIs24HourView(true);
        timePicker.setHour(date.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(date.get(Calendar.MINUTE));
        // Only the hour flag has an effect here: it hides the time picker and zeroes the hour. The
        // year, month, day and second flags are ignored. With the minute flag off, the minute
        // still shows but comes back as zero. Android-PickerView instead shows only the wheels
        // whose flags are set.
        timePicker.setVisibility(builder.type[3] ? View.VISIBLE : View.GONE);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(datePicker);
        content.addView(timePicker);
        new AlertDialog.Builder(context).setView(content).setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Calendar picked = Calendar.getInstance();
                        picked.clear();
                        picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                                builder.type[3] ? timePicker.getHour() : 0, builder.type[4] ? timePicker.getMinute() : 0);
                        if (builder.start != null && picked.before(builder.start)) picked = (Calendar) builder.start.clone();
                        builder.listener.onTimeSelect(picked.getTime(), null);
                    }
                }).show();
    }
}
