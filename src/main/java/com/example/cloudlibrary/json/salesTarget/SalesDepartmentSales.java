package com.example.cloudlibrary.json.salesTarget;

import java.io.Serializable;

/**
 * A department with its share of the target (null when none is set).
 */
public class SalesDepartmentSales implements Serializable {
    private Department department;
    private SalesTargetDecomposeList sale;

    public Department getDepartment() {
        return department;
    }

    public SalesTargetDecomposeList getSale() {
        return sale;
    }

    public static class Department implements Serializable {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
