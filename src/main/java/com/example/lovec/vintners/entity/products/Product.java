package com.example.lovec.vintners.entity.products;

import java.io.Serializable;

/**
 * A product as the product-agency endpoints send it.
 */
public class Product implements Serializable {
    private String favid;
    private String product_pic1;
    private String product_pname;
    private String price_min;
    private String price_max;
    private String product_factory_name;

    public String getFavid() {
        return favid;
    }

    public String getProduct_pic1() {
        return product_pic1;
    }

    public String getProduct_pname() {
        return product_pname;
    }

    public String getPrice_min() {
        return price_min;
    }

    public String getPrice_max() {
        return price_max;
    }

    public String getProduct_factory_name() {
        return product_factory_name;
    }
}
