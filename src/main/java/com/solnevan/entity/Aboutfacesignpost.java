/*
 * Response wrapper that holds a message string and the list of AboutfacesignpostContent positions;
 * both are exposed through getters only.
 */
package com.solnevan.entity;

import java.io.Serializable;
import java.util.ArrayList;

/** 公司可签到的面试职位 */
public class Aboutfacesignpost implements Serializable {
    private String msg;
    private ArrayList<AboutfacesignpostContent> content;

    public String getMsg() {
        return msg;
    }

    public ArrayList<AboutfacesignpostContent> getContent() {
        return content;
    }
}
