package com.example.cloudlibrary.json.orderWaitGoods;

import java.io.Serializable;

public class OrderWaitGoodsContent implements Serializable {
    private String order_code;
    private String goods_name;
    private int num;

    public String getOrder_code() {
        return order_code;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public int getNum() {
        return num;
    }
}
