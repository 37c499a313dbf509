package com.example.jswcrm.json.product;

import java.util.ArrayList;

/**
 * The e-shop prices of a product (api/products/eshop/{code}).
 */
public class PriceSource {
    private ArrayList<PriceSourceContent> content;

    public ArrayList<PriceSourceContent> getContent() {
        return content;
    }
}
