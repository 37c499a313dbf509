/*
 * A read-only serializable company record: UUID, name, operName, and a boxed Long startDate that
 * reads as null when absent.
 */
package com.example.base_library.authority.business;

import java.io.Serializable;

public class BusinessCompanyContent implements Serializable {

    private String companyUUID;
    private String name;
    private String operName;
    private Long startDate;

    public String getCompanyUUID() {
        return companyUUID;
    }

    public String getName() {
        return name;
    }

    public String getOperName() {
        return operName;
    }

    public Long getStartDate() {
        return startDate;
    }
}
