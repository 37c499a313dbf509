/*
 * One image of a goods library product, given by its URL; the setter lets the URL be replaced
 * after parsing.
 */
package com.example.jswcrm.json.product;

import java.io.Serializable;

public class GoodsImages implements Serializable {
    private String image_url;

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }
}
