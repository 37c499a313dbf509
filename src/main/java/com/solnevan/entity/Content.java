/*
 * Serializable job record used by the job list adapters; JobItemsAdapter passes it to
 * JobDetailActivity in an Intent. It carries post fields, company fields and three booleans. Only
 * postId and the two fav flags have setters, so those are the only values callers can change after
 * loading.
 */
package com.solnevan.entity;

import java.io.Serializable;

public class Content implements Serializable {
    private int postId;
    private String postTitle;
    /**
     * Kept as a string, but JobItemAdapter.bind parses it with Long.parseLong, so it must be null
     * or a whole number.
     */
    private String postTime;
    private String postText;
    private String salary;
    private String degree;
    private String workyear;
    private String areaTitle;
    private int companyId;
    private String companyTitle;
    /**
     * May be null, in which case the list binding clears the icon instead of loading an image.
     */
    private String companyLogo;
    private String companyIndustry;
    private String companyscale;
    private String companyCotype;
    private String companyAdress;
    /**
     * These are booleans despite the id suffix, and they read as false when unset.
     */
    private boolean postfavid;
    private boolean companyfavid;
    private boolean apply;

    public int getPostId() {
        return postId;
    }

    public void setPostId(int postId) {
        this.postId = postId;
    }

    public String getPostTitle() {
        return postTitle;
    }

    public String getPostTime() {
        return postTime;
    }

    public String getPostText() {
        return postText;
    }

    public String getSalary() {
        return salary;
    }

    public String getDegree() {
        return degree;
    }

    public String getWorkyear() {
        return workyear;
    }

    public String getAreaTitle() {
        return areaTitle;
    }

    public int getCompanyId() {
        return companyId;
    }

    public String getCompanyTitle() {
        return companyTitle;
    }

    public String getCompanyLogo() {
        return companyLogo;
    }

    public String getCompanyIndustry() {
        return companyIndustry;
    }

    public String getCompanyscale() {
        return companyscale;
    }

    public String getCompanyCotype() {
        return companyCotype;
    }

    public String getCompanyAdress() {
        return companyAdress;
    }

    public boolean getPostfavid() {
        return postfavid;
    }

    public void setPostfavid(boolean postfavid) {
        this.postfavid = postfavid;
    }

    public boolean getCompanyfavid() {
        return companyfavid;
    }

    public void setCompanyfavid(boolean companyfavid) {
        this.companyfavid = companyfavid;
    }

    public boolean isApply() {
        return apply;
    }
}
