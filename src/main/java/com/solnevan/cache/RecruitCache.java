/*
 * Two static fields shared across the process, with no synchronization or initialization here.
 */
package com.solnevan.cache;

import com.solnevan.entity.Cityinfo;

import java.util.List;

public class RecruitCache {
    public static boolean isCompany;
    public static List<Cityinfo> city;
}
