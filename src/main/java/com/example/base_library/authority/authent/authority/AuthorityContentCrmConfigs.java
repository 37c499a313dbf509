/*
 * Serializable CRM settings: switches are boxed Booleans and counts are boxed Integers, so each
 * can be null, plus a list of modules. Every field except modules has a setter, so values can be
 * changed after loading.
 */
package com.example.base_library.authority.authent.authority;

import java.io.Serializable;
import java.util.ArrayList;

public class AuthorityContentCrmConfigs implements Serializable {

    /**
     * Check for null before using any of these Booleans in an if, since unboxing null throws
     * NullPointerException.
     */
    private Boolean businessAdd;
    private Boolean faceRecognition;
    private Integer minVisitTimes;
    private Boolean openMinimumTime;
    private Integer miniWhenLong;
    /**
     * secondCustomer also appears as a column of CRMUserSetting.
     */
    private Boolean secondCustomer;
    private ArrayList<AuthorityContentCrmConfigsModules> modules;

    public Boolean getBusinessAdd() {
        return businessAdd;
    }

    public void setBusinessAdd(Boolean businessAdd) {
        this.businessAdd = businessAdd;
    }

    public Boolean getFaceRecognition() {
        return faceRecognition;
    }

    public void setFaceRecognition(Boolean faceRecognition) {
        this.faceRecognition = faceRecognition;
    }

    public Integer getMinVisitTimes() {
        return minVisitTimes;
    }

    public void setMinVisitTimes(Integer minVisitTimes) {
        this.minVisitTimes = minVisitTimes;
    }

    public Boolean getOpenMinimumTime() {
        return openMinimumTime;
    }

    public void setOpenMinimumTime(Boolean openMinimumTime) {
        this.openMinimumTime = openMinimumTime;
    }

    public Integer getMiniWhenLong() {
        return miniWhenLong;
    }

    public void setMiniWhenLong(Integer miniWhenLong) {
        this.miniWhenLong = miniWhenLong;
    }

    public Boolean getSecondCustomer() {
        return secondCustomer;
    }

    public void setSecondCustomer(Boolean secondCustomer) {
        this.secondCustomer = secondCustomer;
    }

    /**
     * The stored list itself is returned, so changes made by the caller show up here.
     */
    public ArrayList<AuthorityContentCrmConfigsModules> getModules() {
        return modules;
    }
}
