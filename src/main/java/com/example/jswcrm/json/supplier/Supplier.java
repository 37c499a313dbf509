/*
 * The outer level of the suppliers answer, keeping the server's list under content.
 */
package com.example.jswcrm.json.supplier;

/**
 * The company's suppliers (jsw_api/public/supplier/supplier).
 */
public class Supplier {
    private SupplierContent content;

    public SupplierContent getContent() {
        return content;
    }
}
