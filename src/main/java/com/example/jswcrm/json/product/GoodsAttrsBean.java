/*
 * One name and value pair among a goods library product's attributes, listed under goods_attrs in
 * ProductDetailsContent.
 */
package com.example.jswcrm.json.product;

import java.io.Serializable;

public class GoodsAttrsBean implements Serializable {
    private String attr_name;
    private String attr_value;

    public String getAttr_name() {
        return attr_name;
    }

    public String getAttr_value() {
        return attr_value;
    }
}
