/*
 * Serializable, read-only description of one company: a numeric id, title, logo, a fav flag with
 * favcount, and industry, scale, type, website, address and text strings. There are only getters,
 * and getFav uses the get prefix rather than is.
 */
package com.solnevan.entity;

import java.io.Serializable;

public class CompanyEntity implements Serializable {
    private int companyId;
    private String companyTitle;
    private String companyLogo;
    private boolean fav;
    private int favcount;
    private String companyIndustry;
    private String companyScale;
    private String companyCotype;
    private String companyWebsite;
    private String companyAddress;
    private String companyText;

    public int getCompanyId() {
        return companyId;
    }

    public String getCompanyTitle() {
        return companyTitle;
    }

    public String getCompanyLogo() {
        return companyLogo;
    }

    /**
     * Unset booleans and ints read as false and 0.
     */
    public boolean getFav() {
        return fav;
    }

    public int getFavcount() {
        return favcount;
    }

    public String getCompanyIndustry() {
        return companyIndustry;
    }

    public String getCompanyScale() {
        return companyScale;
    }

    public String getCompanyCotype() {
        return companyCotype;
    }

    public String getCompanyWebsite() {
        return companyWebsite;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    public String getCompanyText() {
        return companyText;
    }
}
