/*
 * Serializable, read-only record for one post, with company, salary, area and other descriptive
 * strings plus the AboutFaceItemList entries attached to it. InterviewsAdapter passes one of these
 * to its holder for each row.
 */
package com.solnevan.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class BespeakInterviewsContent implements Serializable {
    /**
     * The ids are boxed Integers, so they may be null and need a check before unboxing.
     */
    private Integer companyId;
    private Integer postId;
    private String postTitle;
    private String companyTitle;
    private String companyLogo;
    private String degree;
    private String worktype;
    private String salary;
    private String areaTitle;
    private String bespeaktype;
    /**
     * Null unless set; nothing here replaces it with an empty list.
     */
    private ArrayList<AboutFaceItemList> aboutFaceItemList;

    public Integer getCompanyId() {
        return companyId;
    }

    public Integer getPostId() {
        return postId;
    }

    public String getPostTitle() {
        return postTitle;
    }

    public String getCompanyTitle() {
        return companyTitle;
    }

    public String getCompanyLogo() {
        return companyLogo;
    }

    public String getDegree() {
        return degree;
    }

    public String getWorktype() {
        return worktype;
    }

    public String getSalary() {
        return salary;
    }

    public String getAreaTitle() {
        return areaTitle;
    }

    public String getBespeaktype() {
        return bespeaktype;
    }

    public ArrayList<AboutFaceItemList> getAboutFaceItemList() {
        return aboutFaceItemList;
    }
}
