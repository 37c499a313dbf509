package com.example.lovec.vintners.entity.products;

import java.util.List;

/**
 * The favourite products page of productbyfav.
 */
public class Productbyfav {
    private List<Product> content;

    public List<Product> getContent() {
        return content;
    }
}
