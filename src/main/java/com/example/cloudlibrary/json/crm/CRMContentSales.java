/*
 * One entry of the CRM sales list, pairing a name with an amount and the unit text that goes with
 * it.
 */
package com.example.cloudlibrary.json.crm;

import java.io.Serializable;

public class CRMContentSales implements Serializable {
    private String name;
    private double amount;
    private String saleUnit;

    public String getName() {
        return name;
    }

    public double getAmount() {
        return amount;
    }

    public String getSaleUnit() {
        return saleUnit;
    }
}
