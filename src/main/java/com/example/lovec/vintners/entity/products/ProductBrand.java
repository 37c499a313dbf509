package com.example.lovec.vintners.entity.products;

import java.io.Serializable;

/**
 * A brand of one drink type; letter is the initial the brand list is sorted and indexed by.
 */
public class ProductBrand implements Serializable {
    private String id;
    private String name;
    private String picurl;
    private String letter;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPicurl() {
        return picurl;
    }

    public String getLetter() {
        return letter;
    }
}
