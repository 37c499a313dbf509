/*
 * Formats epoch milliseconds as year-month-day in the device's default time zone, creating a new
 * SimpleDateFormat on each call. For example, 0 gives 1970-01-01 when the zone is UTC.
 */
package com.solnevan.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    private static final TimeUtils INSTANCE = new TimeUtils();

    public static TimeUtils getInstance() {
        return INSTANCE;
    }

    public String formatTimeYMD(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
    }
}
