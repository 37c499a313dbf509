/*
 * Wraps the stock details of one product, read from a response.
 */
package com.example.cloudlibrary.json.product;

public class ProductStockDetails {
    private ProductStockDetailsContent content;

    public ProductStockDetailsContent getContent() {
        return content;
    }
}
