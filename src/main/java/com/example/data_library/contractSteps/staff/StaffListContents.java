/*
 * Read-only record of an employee's name with their staff_uuid and company_uuid; every field
 * starts null.
 */
package com.example.data_library.contractSteps.staff;

public class StaffListContents {

    private String name;
    private String staff_uuid;
    private String company_uuid;

    public String getName() {
        return name;
    }

    public String getStaff_uuid() {
        return staff_uuid;
    }

    public String getCompany_uuid() {
        return company_uuid;
    }
}
