/*
 * The middle level of a Supplier answer, holding the list of the company's suppliers.
 */
package com.example.jswcrm.json.supplier;

import java.util.ArrayList;

public class SupplierContent {
    private ArrayList<SupplierContentContent> content;

    public ArrayList<SupplierContentContent> getContent() {
        return content;
    }
}
