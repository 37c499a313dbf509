/*
 * The middle level of a ProductList page, holding that page's products in an exposed field for
 * Gson.
 */
package com.example.jswcrm.json.product;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class ProductListContent {
    @Expose
    private ArrayList<ProductListContentContent> content;

    public ArrayList<ProductListContentContent> getContent() {
        return content;
    }
}
