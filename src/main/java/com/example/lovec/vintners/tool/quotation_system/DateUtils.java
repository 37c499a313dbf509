package com.example.lovec.vintners.tool.quotation_system;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts of the quote system.
 */
public class DateUtils {

    public static String formatDate(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    public static String formatDate(Date date, String pattern) {
        return date == null ? "" : new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /** Null when the text is missing or not in the pattern. */
    public static Date parseDate(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Today's times as HH:mm, earlier days as yyyy-MM-dd.
     */
    public static String translateDate(long millis) {
        String day = formatDate(millis, "yyyy-MM-dd");
        return day.equals(formatDate(System.currentTimeMillis(), "yyyy-MM-dd")) ? formatDate(millis, "HH:mm") : day;
    }
}
