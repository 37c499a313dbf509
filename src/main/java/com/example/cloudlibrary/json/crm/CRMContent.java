/*
 * Holds the CRM home figures: the own and department sale targets, a named sales list, and running
 * counts with monthly totals.
 */
package com.example.cloudlibrary.json.crm;

import java.io.Serializable;
import java.util.ArrayList;

public class CRMContent implements Serializable {
    private CRMContentSale sale;
    private CRMContentSale departmentSale;
    private ArrayList<CRMContentSales> sales;
    /**
     * These counts are primitives, so a value never assigned reads 0 and cannot be told apart from
     * a real zero.
     */
    private int customerNum;
    private int visitNum;
    private int orderNum;
    /**
     * monthAmount has no saleUnit beside it, unlike the sale entries, so its unit is not carried
     * here.
     */
    private double monthAmount;
    private int monthOrderNum;
    private int monthVisitNum;

    public CRMContentSale getSale() {
        return sale;
    }

    public CRMContentSale getDepartmentSale() {
        return departmentSale;
    }

    public ArrayList<CRMContentSales> getSales() {
        return sales;
    }

    public int getCustomerNum() {
        return customerNum;
    }

    public int getVisitNum() {
        return visitNum;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public double getMonthAmount() {
        return monthAmount;
    }

    public int getMonthOrderNum() {
        return monthOrderNum;
    }

    public int getMonthVisitNum() {
        return monthVisitNum;
    }
}
