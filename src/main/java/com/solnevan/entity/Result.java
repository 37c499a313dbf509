/*
 * Holds one company string, which is read only through its getter.
 */
package com.solnevan.entity;

/** 面试签到二维码：公司 id（Base64） */
public class Result {
    private String company;

    public String getCompany() {
        return company;
    }
}
