/*
 * The product inside a ProductDetails answer: id, code, name, barcode, content text, shop price,
 * main image, attribute pairs and extra images. goods_id is a Long and both lists are null when
 * the answer leaves them out. Every nested type is Serializable, so the whole product can be put
 * into an Intent.
 */
package com.example.jswcrm.json.product;

import java.io.Serializable;
import java.util.ArrayList;

public class ProductDetailsContent implements Serializable {
    private Long goods_id;
    private String goods_code;
    private String goods_name;
    private String goods_barcode;
    private String goods_content;
    /**
     * Kept as a string as sent, so any sum or comparison needs it parsed to a number first.
     */
    private String shop_price;
    private String original_img;
    private ArrayList<GoodsAttrsBean> goods_attrs;
    private ArrayList<GoodsImages> goods_images;

    public Long getGoods_id() {
        return goods_id;
    }

    public String getGoods_code() {
        return goods_code;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_barcode() {
        return goods_barcode;
    }

    public String getGoods_content() {
        return goods_content;
    }

    public String getShop_price() {
        return shop_price;
    }

    public String getOriginal_img() {
        return original_img;
    }

    public ArrayList<GoodsAttrsBean> getGoods_attrs() {
        return goods_attrs;
    }

    public ArrayList<GoodsImages> getGoods_images() {
        return goods_images;
    }
}
