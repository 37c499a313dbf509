/*
 * One sale target amount with its unit text and creation time, plus a department id and the target
 * details it belongs to.
 */
package com.example.cloudlibrary.json.crm;

import com.example.cloudlibrary.json.salesTarget.SalesTargetDetails;

import java.io.Serializable;

public class CRMContentSale implements Serializable {
    private int id;
    private double amount;
    private String saleUnit;
    private long createTime;
    /**
     * Integer, so a missing value stays null, whereas the int id reads 0 when unset.
     */
    private Integer operationDepartmentId;
    private SalesTargetDetails sale;

    public int getId() {
        return id;
    }

    public double getAmount() {
        return amount;
    }

    public String getSaleUnit() {
        return saleUnit;
    }

    public long getCreateTime() {
        return createTime;
    }

    public Integer getOperationDepartmentId() {
        return operationDepartmentId;
    }

    public SalesTargetDetails getSale() {
        return sale;
    }
}
