package com.example.oa.statichelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Month and date labels.
 */
public class StringUtils {

    /** Chinese numeral of a 0-based month, e.g. 7 gives "八". */
    public static String mouse2String(int mouse) {
        return StringHelper.getMouse(mouse);
    }

    /** The day 30 days ago, "MM月dd日". */
    public static String befor30Day() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -30);
        return new SimpleDateFormat("MM月dd日", Locale.CHINA).format(calendar.getTime());
    }

    /** Today, "MM月dd日". */
    public static String nowMouseDay() {
        return new SimpleDateFormat("MM月dd日", Locale.CHINA).format(Calendar.getInstance().getTime());
    }
}
