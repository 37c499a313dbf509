package com.example.lovec.vintners.tool;

import com.example.lovec.vintners.tool.quotation_system.DateUtils;

/**
 * Date texts of the map service's records, whose times are in seconds.
 */
public class TimeStr {

    public static String getStandardDate(String seconds) {
        return DateUtils.formatDate(Long.parseLong(seconds) * 1000L, "yyyy-MM-dd HH:mm:ss");
    }
}
