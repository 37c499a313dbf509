package com.example.cloudlibrary.json.salesTarget;

import java.io.Serializable;

/**
 * A colleague with his share of the target (null when none is set).
 */
public class SalesStaffSales implements Serializable {
    private Staff staff;
    private SalesTargetDecomposeList sale;

    public Staff getStaff() {
        return staff;
    }

    public SalesTargetDecomposeList getSale() {
        return sale;
    }

    public static class Staff implements Serializable {
        private String staff_uuid;
        private String name;

        public String getStaff_uuid() {
            return staff_uuid;
        }

        public String getName() {
            return name;
        }
    }
}
