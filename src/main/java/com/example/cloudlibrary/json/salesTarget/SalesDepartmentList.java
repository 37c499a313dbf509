/*
 * Maps the children response into one Content that holds a department list and a staff list.
 */
package com.example.cloudlibrary.json.salesTarget;

import java.util.ArrayList;

/**
 * The departments and staff under one department with their shares (api/sale-decompose/children).
 */
public class SalesDepartmentList {
    private Content content;

    public Content getContent() {
        return content;
    }

    public static class Content {
        /**
         * Both lists start empty, so a Content whose lists are never assigned hands out empty
         * lists instead of null; the outer content field has no such default.
         */
        private ArrayList<SalesDepartmentSales> departments = new ArrayList<>();
        private ArrayList<SalesStaffSales> staffs = new ArrayList<>();

        public ArrayList<SalesDepartmentSales> getDepartments() {
            return departments;
        }

        public ArrayList<SalesStaffSales> getStaffs() {
            return staffs;
        }
    }
}
