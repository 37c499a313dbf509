/*
 * Serializable snapshot of an employee: uid, name, post id and code, then department, post,
 * company and report-staff objects and a list of office entries, all typed from base_library's
 * authority classes. Every field is read-only here.
 */
package com.example.data_library.staff;

import com.example.base_library.authority.authent.authority.AuthorityContentEmployee;
import com.example.base_library.authority.authent.authority.AuthorityContentEmployeeCompany_info;
import com.example.base_library.authority.authent.authority.AuthorityContentEmployeeDepartment_info;
import com.example.base_library.authority.authent.authority.AuthorityContentEmployeeOffice;
import com.example.base_library.authority.authent.authority.AuthorityContentEmployeePost_info;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Default Java serialization walks every field, so writing an instance throws
 * NotSerializableException if any non-null nested object, each office element included, is not
 * Serializable.
 */
public class StaffInfoContent implements Serializable {

    private String uid;
    private String name;
    /**
     * A primitive int, so an absent value reads as 0, not null.
     */
    private int post_id;
    private String post_code;
    private AuthorityContentEmployeeDepartment_info department_info;
    private AuthorityContentEmployeePost_info post_info;
    private AuthorityContentEmployeeCompany_info company_info;
    private AuthorityContentEmployee report_staff_info;
    private ArrayList<AuthorityContentEmployeeOffice> office;

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public int getPost_id() {
        return post_id;
    }

    public String getPost_code() {
        return post_code;
    }

    public AuthorityContentEmployeeDepartment_info getDepartment_info() {
        return department_info;
    }

    public AuthorityContentEmployeePost_info getPost_info() {
        return post_info;
    }

    public AuthorityContentEmployeeCompany_info getCompany_info() {
        return company_info;
    }

    public AuthorityContentEmployee getReport_staff_info() {
        return report_staff_info;
    }

    public ArrayList<AuthorityContentEmployeeOffice> getOffice() {
        return office;
    }
}
