/*
 * Holds one staff member's name and uuid.
 */
package com.example.oa.activityanalyze.popuphelper;

/**
 * A subordinate staff member (app/next_staff).
 */
public class StaffBean {
    private String name;
    private String staff_uuid;

    public String getName() {
        return name;
    }

    public String getStaff_uuid() {
        return staff_uuid;
    }
}
