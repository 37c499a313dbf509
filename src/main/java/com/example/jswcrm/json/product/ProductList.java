package com.example.jswcrm.json.product;

import com.google.gson.annotations.Expose;

/**
 * One page of the company's products (api/products?page=).
 */
public class ProductList {
    @Expose
    private ProductListContent content;

    public ProductListContent getContent() {
        return content;
    }
}
