/*
 * Holds a viewing company's logo, title, industry and time as strings behind getters only; time is
 * plain text and the class fixes no format for it.
 */
package com.example.lovec.vintners.entity.personalresume;

/**
 * A company that viewed the résumé, and when.
 */
public class ViewResume {
    private String companyLogo;
    private String companyTitle;
    private String companyIndustry;
    private String time;

    public String getCompanyLogo() {
        return companyLogo;
    }

    public String getCompanyTitle() {
        return companyTitle;
    }

    public String getCompanyIndustry() {
        return companyIndustry;
    }

    public String getTime() {
        return time;
    }
}
