/*
 * One order line waiting for goods: order code and uuid, goods name, quantity, and the buyer and
 * seller uuids; Serializable so it can travel in an extra.
 */
package com.example.cloudlibrary.json.orderWaitGoods;

import java.io.Serializable;

public class OrderWaitGoodsContent implements Serializable {
    private String order_code;
    private String goods_name;
    /**
     * num is an int, so a missing quantity reads 0.
     */
    private int num;
    private String order_uuid;
    private String buyer_uuid;
    private String seller_uuid;

    public String getOrder_code() {
        return order_code;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public int getNum() {
        return num;
    }

    public String getOrder_uuid() {
        return order_uuid;
    }

    public String getBuyer_uuid() {
        return buyer_uuid;
    }

    public String getSeller_uuid() {
        return seller_uuid;
    }
}
