/*
 * Serializable, read-only summary with a numeric userid and resume-prefixed string fields, drawn
 * in rows by RCsItem. Every field except userid is a string, so times and numbers arrive as text.
 */
package com.solnevan.entity;

import java.io.Serializable;

public class RcInfo implements Serializable {
    private int userid;
    private String resumerealname;
    private String resumetime;
    private String resumeindustrytype;
    private String resumelocation;
    private String resumedegree;
    private String resumeworkyear;
    private String resumesalary;

    public int getUserid() {
        return userid;
    }

    public String getResumerealname() {
        return resumerealname;
    }

    public String getResumetime() {
        return resumetime;
    }

    public String getResumeindustrytype() {
        return resumeindustrytype;
    }

    public String getResumelocation() {
        return resumelocation;
    }

    public String getResumedegree() {
        return resumedegree;
    }

    public String getResumeworkyear() {
        return resumeworkyear;
    }

    public String getResumesalary() {
        return resumesalary;
    }
}
