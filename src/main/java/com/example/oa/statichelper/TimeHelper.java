package com.example.oa.statichelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting for the OA forms.
 */
public class TimeHelper {

    /** "yyyy-MM-dd HH:mm". */
    public static String date2String(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date);
    }

    /** "yyyy-MM-dd HH:mm:ss" of a time in milliseconds. */
    public static String normalTimeHMS(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(time));
    }

    public static Calendar date2calendar(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    /** Calendar days from begin to end, counting both, e.g. the same day gives 1. */
    public static int daysBetween(Date begin, Date end) {
        Calendar b = date2calendar(begin);
        Calendar e = date2calendar(end);
        long days = (e.getTimeInMillis() + e.get(Calendar.ZONE_OFFSET) + e.get(Calendar.DST_OFFSET)) / 86400000L
                - (b.getTimeInMillis() + b.get(Calendar.ZONE_OFFSET) + b.get(Calendar.DST_OFFSET)) / 86400000L;
        return (int) days + 1;
    }
}
