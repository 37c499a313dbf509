package com.example.cloudlibrary.json.salesTarget;

import java.io.Serializable;

/**
 * One share of a target: its amount and the target (sale) it belongs to.
 */
public class SalesTargetDecomposeList implements Serializable {
    private int id;
    private Double amount;
    private String saleUnit;
    private SalesTargetDetails sale;

    public int getId() {
        return id;
    }

    public Double getAmount() {
        return amount;
    }

    public String getSaleUnit() {
        return saleUnit;
    }

    public SalesTargetDetails getSale() {
        return sale;
    }

    public void setSale(SalesTargetDetails sale) {
        this.sale = sale;
    }
}
