/*
 * Opens a platform date picker on the current date and hands the chosen date to the listener, with
 * the month shifted from zero-based to one-based.
 */
package com.zz.component.view.date;

import android.app.DatePickerDialog;
import android.content.Context;
import android.text.TextUtils;

import java.util.Calendar;

public class TimeDialogUtil {
    public interface OnDateSelectedListener {
        /**
         * month is 1 for January; option is 0 (a date was picked).
         */
        void onDateSelected(int year, int month, int day, int option);
    }

    /**
     * Date picker opening on today.
     */
    public static void showDialog(Context context, String title, OnDateSelectedListener listener) {
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH counts from zero, so a picked March arrives as month 3 with option 0; the
        // listener runs only when the picker reports a set date.
        DatePickerDialog dialog = new DatePickerDialog(context, (view, year, month, day) ->
                listener.onDateSelected(year, month + 1, day, 0),
                now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        // With a null or empty title, the dialog keeps its default title.
        if (!TextUtils.isEmpty(title)) {
            dialog.setTitle(title);
        }
        dialog.show();
    }
}
