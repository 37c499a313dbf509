/*
 * The serializable payload of the authority reply: the employee, their company, a list of company
 * level numbers, level aliases, CRM configuration and a CRM role string. It is read-only. The
 * company reuses BusinessCompanyContent from the business package, and the list fields are boxed
 * and nullable.
 */
package com.example.base_library.authority.authent.authority;

import com.example.base_library.authority.business.BusinessCompanyContent;

import java.io.Serializable;
import java.util.ArrayList;

public class AuthorityContent implements Serializable {

    private AuthorityContentEmployee employee;
    private BusinessCompanyContent company;
    private ArrayList<Integer> companyLevels;
    private ArrayList<LevelAlias> levelAlias;
    private AuthorityContentCrmConfigs crmConfigs;
    private String crmRole;

    public AuthorityContentEmployee getEmployee() {
        return employee;
    }

    public BusinessCompanyContent getCompany() {
        return company;
    }

    public ArrayList<Integer> getCompanyLevels() {
        return companyLevels;
    }

    public ArrayList<LevelAlias> getLevelAlias() {
        return levelAlias;
    }

    public AuthorityContentCrmConfigs getCrmConfigs() {
        return crmConfigs;
    }

    public String getCrmRole() {
        return crmRole;
    }
}
