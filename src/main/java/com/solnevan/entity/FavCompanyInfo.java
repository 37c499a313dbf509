/*
 * Serializable, read-only company summary with an id, title, logo, industry and area.
 * CompanyAdapter shows the title, industry and area as text and loads the logo. FavCompanyRes
 * wraps a list of these.
 */
package com.solnevan.entity;

import java.io.Serializable;

public class FavCompanyInfo implements Serializable {
    private int companyid;
    private String companytitle;
    private String companylogo;
    private String companyindustry;
    private String companyarea;

    public int getCompanyid() {
        return companyid;
    }

    public String getCompanytitle() {
        return companytitle;
    }

    public String getCompanylogo() {
        return companylogo;
    }

    public String getCompanyindustry() {
        return companyindustry;
    }

    public String getCompanyarea() {
        return companyarea;
    }
}
