/*
 * Wrapper that exposes a list of FavCompanyInfo under content, which CompanyAdapter can display.
 */
package com.solnevan.entity;

import java.io.Serializable;
import java.util.List;

public class FavCompanyRes implements Serializable {
    private List<FavCompanyInfo> content;

    public List<FavCompanyInfo> getContent() {
        return content;
    }
}
