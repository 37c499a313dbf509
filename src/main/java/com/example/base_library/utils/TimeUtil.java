package com.example.base_library.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Date texts of the app. Times from the company APIs are epoch milliseconds and the pickers use
 * "yyyy-MM-dd HH:mm"; résumé times are epoch seconds.
 */
public class TimeUtil {
    public static final String TIME_STYLE_4 = "yyyy.MM";
    private static final TimeUtil instance = new TimeUtil();

    public static TimeUtil getInstance() {
        return instance;
    }

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    public String getDateToString(long time) {
        return format("yyyy-MM-dd HH:mm", new Date(time));
    }

    public String getDateToStringNoH(long time) {
        return format("yyyy-MM-dd", new Date(time));
    }

    public String getDateToStringHM(long time) {
        return format("HH:mm", new Date(time));
    }

    public String getNowTime() {
        return getDateToString(System.currentTimeMillis());
    }

    /**
     * Type "2" gives the date alone (used as a folder name), others the picker form.
     */
    public String getNowTime(String type) {
        return "2".equals(type) ? getDateToStringNoH(System.currentTimeMillis()) : getNowTime();
    }

    public String getNowTimemh() {
        return getDateToStringHM(System.currentTimeMillis());
    }

    public String getNowYear() {
        return format("yyyy", new Date());
    }

    /**
     * "yyyy-MM-dd HH:mm" to epoch milliseconds; null when the text is not such a time.
     */
    public Long dataOne(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).parse(time).getTime();
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Whole minutes from start to end, both "yyyy-MM-dd HH:mm".
     */
    public long getTimeDifference(String start, String end) {
        return (dataOne(end) - dataOne(start)) / 60000;
    }

    /**
     * One map per month from start's month to end's, each with "startDate" = "yyyy-MM-01".
     */
    public ArrayList<Map<String, Object>> getDateRange(String start, String end) {
        ArrayList<Map<String, Object>> list = new ArrayList<>();
        SimpleDateFormat month = new SimpleDateFormat("yyyy-MM", Locale.CHINA);
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(month.parse(start));
            Date last = month.parse(end);
            while (!c.getTime().after(last)) {
                Map<String, Object> map = new HashMap<>();
                map.put("startDate", format("yyyy-MM-01", c.getTime()));
                list.add(map);
                c.add(Calendar.MONTH, 1);
            }
        } catch (ParseException ignored) {
        }
        return list;
    }

    public static String getTime(String seconds, String style) {
        return format(style, new Date(Long.parseLong(seconds) * 1000));
    }

    /**
     * Full years since a "yyyy-MM-dd" birthday.
     */
    public static int getAge(String birthday) {
        Calendar born = Calendar.getInstance();
        try {
            born.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(birthday));
        } catch (ParseException e) {
            return 0;
        }
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) < born.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == born.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }

    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    public static int getCurrentMonth() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static int getCurrentDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }
}
