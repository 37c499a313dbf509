package com.example.lovec.vintners.entity.personalresume;

import java.io.Serializable;

/**
 * One job of the résumé's work history.
 */
public class ResumeWork implements Serializable {
    private String yearBegin;
    private String yearEnd;
    private String company;
    private String cats;
    private String summary;
    private String companyname;
    private Long workstarttime;
    private Long workendtime;
    private String workjobname;
    private String workdescription;

    public String getYearBegin() {
        return yearBegin;
    }

    public String getYearEnd() {
        return yearEnd;
    }

    public String getCompany() {
        return company;
    }

    public String getCats() {
        return cats;
    }

    public String getSummary() {
        return summary;
    }

    public String getCompanyname() {
        return companyname;
    }

    public Long getWorkstarttime() {
        return workstarttime;
    }

    public Long getWorkendtime() {
        return workendtime;
    }

    public String getWorkjobname() {
        return workjobname;
    }

    public String getWorkdescription() {
        return workdescription;
    }
}
