/*
 * Holds one job's start and end years, company, cats and summary as strings behind getters only;
 * the years are text, so comparing or ordering them needs parsing.
 */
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
}
