/*
 * A read-only serializable company record with a boxed id. Its fields are snake_case, unlike
 * companyUUID in BusinessCompanyContent.
 */
package com.example.base_library.authority.authent.authority;

import java.io.Serializable;

public class AuthorityContentEmployeeCompany_info implements Serializable {

    private Integer id;
    private String company_uuid;
    private String company_name;

    public Integer getId() {
        return id;
    }

    public String getCompany_uuid() {
        return company_uuid;
    }

    public String getCompany_name() {
        return company_name;
    }
}
