/*
 * Date helpers based on the device clock: formatting a numeric timestamp string, working out an
 * age from a birthday string, and reading today's year, month and day from a fresh Calendar on
 * each call.
 */
package com.zz.component.view.date;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {
    public static final String TIME_STYLE_4 = "yyyy.MM";

    /**
     * Formats a Unix time in seconds (or milliseconds when longer than 10 digits); text that is
     * not a number is returned as it is.
     */
    public static String getTime(String time, String style) {
        long value;
        try {
            value = Long.parseLong(time.trim());
        } catch (NumberFormatException e) {
            return time;
        }
        // Ten characters or fewer are read as seconds, so "1600000000" becomes 1600000000000 ms; a
        // 13-digit value is used as milliseconds.
        if (time.trim().length() <= 10) {
            value *= 1000;
        }
        // Formats in the device time zone with Chinese locale rules; a style that is not a valid
        // pattern throws IllegalArgumentException.
        return new SimpleDateFormat(style, Locale.CHINA).format(new Date(value));
    }

    /**
     * Whole years since a "yyyy-MM-dd" birthday.
     */
    public static int getAge(String birthday) {
        String[] parts = birthday.split("-");
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - Integer.parseInt(parts[0]);
        int month = Integer.parseInt(parts[1]);
        // A day part may carry a time after a space, which is dropped; without a day part, the
        // first of the month is used.
        int day = parts.length > 2 ? Integer.parseInt(parts[2].trim().split(" ")[0]) : 1;
        // One is taken off while this year's birthday is still ahead. Example: birth month 8, day
        // 15, checked in month 5 gives the year difference minus 1.
        if (now.get(Calendar.MONTH) + 1 < month || (now.get(Calendar.MONTH) + 1 == month && now.get(Calendar.DAY_OF_MONTH) < day)) {
            age--;
        }
        return age;
    }

    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * 1 for January.
     */
    public static int getCurrentMonth() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static int getCurrentDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }
}
