/*
 * One product a supplier offers, by code, name and image; Serializable so it can travel inside its
 * supplier's Serializable product list.
 */
package com.example.jswcrm.json.supplier;

import java.io.Serializable;

public class SupplierContentContentProduct implements Serializable {
    private String product_code;
    private String product_name;
    private String product_image;

    public String getProduct_code() {
        return product_code;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getProduct_image() {
        return product_image;
    }
}
