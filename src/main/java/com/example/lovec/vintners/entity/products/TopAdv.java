package com.example.lovec.vintners.entity.products;

import java.io.Serializable;

/**
 * A banner of the product agency: the product it shows and opens.
 */
public class TopAdv implements Serializable {
    private String tid;
    private String type;
    private String product_pic1;

    public String getTid() {
        return tid;
    }

    public String getType() {
        return type;
    }

    public String getProduct_pic1() {
        return product_pic1;
    }
}
