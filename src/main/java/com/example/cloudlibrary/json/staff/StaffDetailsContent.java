/*
 * Middle layer that holds the single StaffDetailsStaff record, with a setter to replace it.
 */
package com.example.cloudlibrary.json.staff;

public class StaffDetailsContent {
    private StaffDetailsStaff staff;

    public StaffDetailsStaff getStaff() {
        return staff;
    }

    public void setStaff(StaffDetailsStaff staff) {
        this.staff = staff;
    }
}
