// Stand-in for liuli's TimeSelector: a date then a time picker within [start, end]; hands back "yyyy-MM-dd HH:mm".
package org.feezu.liuli.timeselector;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class TimeSelector {
    public interface ResultHandler {
        void handle(String time);
    }

    private final Context context;
    private final ResultHandler handler;
    private final Calendar start = Calendar.getInstance(), end = Calendar.getInstance();
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

    public TimeSelector(Context context, ResultHandler resultHandler, String startDate, String endDate) {
        this.context = context;
        this.handler = resultHandler;
        try {
            start.setTime(format.parse(startDate));
            end.setTime(format.parse(endDate));
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public void show() {
        DatePickerDialog date = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, final int y, final int m, final int d) {
                // The time is not bounded, so on the first or last day a time outside start and
                // end can be picked, unlike the library's wheels, which limit hours and minutes
                // there.
                new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int h, int min) {
                        Calendar c = Calendar.getInstance();
                        c.set(y, m, d, h, min);
                        handler.handle(format.format(c.getTime()));
                    }
                }, start.get(Calendar.HOUR_OF_DAY), start.get(Calendar.MINUTE), true).show();
            }
        }, start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
        date.getDatePicker().setMinDate(start.getTimeInMillis());
        date.getDatePicker().setMaxDate(end.getTimeInMillis());
        date.show();
    }
}
