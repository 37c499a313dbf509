/*
 * A mutable month of a target: year and month as long values, an amount, and its unit text.
 */
package com.example.cloudlibrary.json.salesTarget;

import java.io.Serializable;

/**
 * One month of a colleague's target.
 */
public class TargetPerson implements Serializable {
    /**
     * year and month read 0 when never set.
     */
    private long year;
    private long month;
    /**
     * amount is a Double, so a month with no value keeps null; unbox it only after a null check.
     */
    private Double amount;
    private String saleUnit;

    public long getYear() {
        return year;
    }

    public void setYear(long year) {
        this.year = year;
    }

    public long getMonth() {
        return month;
    }

    public void setMonth(long month) {
        this.month = month;
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public String getSaleUnit() {
        return saleUnit;
    }

    public void setSaleUnit(String saleUnit) {
        this.saleUnit = saleUnit;
    }
}
