/*
 * A serializable, read-only position record: the department, the post and its post_code, and
 * charge, which is itself an AuthorityContentEmployee.
 */
package com.example.base_library.authority.authent.authority;

import java.io.Serializable;

public class AuthorityContentEmployeeOffice implements Serializable {

    private AuthorityContentEmployeeDepartment_info department;
    private AuthorityContentEmployeePost_info post;
    private AuthorityContentEmployee charge;
    private String post_code;

    public AuthorityContentEmployeeDepartment_info getDepartment() {
        return department;
    }

    public AuthorityContentEmployeePost_info getPost() {
        return post;
    }

    public AuthorityContentEmployee getCharge() {
        return charge;
    }

    public String getPost_code() {
        return post_code;
    }
}
