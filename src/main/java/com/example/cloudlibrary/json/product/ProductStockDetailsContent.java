/*
 * A product's stock details: code, channel, image, name, and the stock and order counts.
 */
package com.example.cloudlibrary.json.product;

public class ProductStockDetailsContent {
    private String lib_goods_code;
    private String channel;
    private String goods_image;
    private String goods_name;
    /**
     * The counts are typed as Number, leaving the concrete type open; read them with intValue or
     * doubleValue after checking for null.
     */
    private Number num;
    private Number order_count;
    private Number order_undo_count;

    public String getLib_goods_code() {
        return lib_goods_code;
    }

    public String getChannel() {
        return channel;
    }

    public String getGoods_image() {
        return goods_image;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public Number getNum() {
        return num;
    }

    public Number getOrder_count() {
        return order_count;
    }

    public Number getOrder_undo_count() {
        return order_undo_count;
    }
}
