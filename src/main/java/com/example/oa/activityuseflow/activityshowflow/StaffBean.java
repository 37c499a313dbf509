package com.example.oa.activityuseflow.activityshowflow;

/**
 * A staff member an approval step resolves to.
 */
public class StaffBean {
    private String name;

    public String getName() {
        return name;
    }
}
