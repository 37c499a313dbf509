/*
 * Serializable data record with two boxed ids, several integer status codes, optional start and
 * end times, and a list of titled, timed result entries. The boxed Integer and Long fields can be
 * null, while the primitive int status fields read as zero when never set.
 */
package com.solnevan.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class AboutFaceItemList implements Serializable {
    private Integer id;
    private Integer int_id;
    private int orderstatus;
    private int signstatus;
    private int overduestatus;
    private int bespeakoverduestaus;
    private Integer bespeakstaus;
    private Integer rebespeakstaus;
    private Long start_time;
    private Long end_time;
    /**
     * Public and mutable, unlike the other fields, and null unless something assigns it.
     */
    public ArrayList<AboutFaceResult> aboutFaceResultList;

    /**
     * Each result pairs a title with a nullable Long time.
     */
    public static class AboutFaceResult implements Serializable {
        public String resultTitle;
        public Long resultTime;
    }

    public Integer getId() {
        return id;
    }

    public Integer getInt_id() {
        return int_id;
    }

    public int getOrderstatus() {
        return orderstatus;
    }

    public int getSignstatus() {
        return signstatus;
    }

    public int getOverduestatus() {
        return overduestatus;
    }

    public int getBespeakoverduestaus() {
        return bespeakoverduestaus;
    }

    public Integer getBespeakstaus() {
        return bespeakstaus;
    }

    public Integer getRebespeakstaus() {
        return rebespeakstaus;
    }

    public Long getStart_time() {
        return start_time;
    }

    public Long getEnd_time() {
        return end_time;
    }
}
