package com.example.jswcrm.json.product;

import java.io.Serializable;

/**
 * A product of the goods library (public/lib/info).
 */
public class ProductDetails implements Serializable {
    private ProductDetailsContent content;

    public ProductDetailsContent getContent() {
        return content;
    }
}
