/*
 * Singleton that builds the fixed option lists for time, money and sex as Cityinfo id/name pairs.
 * Each call builds a new list, and each list starts with an empty-id "不限" entry.
 */
package com.solnevan.utils;

import com.solnevan.entity.Cityinfo;

import java.util.ArrayList;
import java.util.List;

public class SelectDataUtils {
    private static final SelectDataUtils INSTANCE = new SelectDataUtils();

    public static SelectDataUtils getInstance() {
        return INSTANCE;
    }

    /**
     * Arguments alternate id then name. An odd count throws ArrayIndexOutOfBoundsException when it
     * reads the missing last name. For example, ("1", "男") gives one Cityinfo with id 1.
     */
    private List<Cityinfo> list(String... idNames) {
        List<Cityinfo> list = new ArrayList<>();
        for (int i = 0; i < idNames.length; i += 2) {
            Cityinfo info = new Cityinfo();
            info.setId(idNames[i]);
            info.setCity_name(idNames[i + 1]);
            list.add(info);
        }
        return list;
    }

    public List<Cityinfo> getTime() {
        return list("", "不限", "1", "一天内", "3", "三天内", "7", "一周内", "30", "一个月内");
    }

    public List<Cityinfo> getMoney() {
        return list("", "不限", "1", "3000以下", "2", "3000-5000", "3", "5000-8000", "4", "8000-10000", "5", "10000以上");
    }

    public List<Cityinfo> getSex() {
        return list("", "不限", "1", "男", "2", "女");
    }
}
