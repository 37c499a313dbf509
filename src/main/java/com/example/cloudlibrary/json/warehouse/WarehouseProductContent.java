/*
 * One warehouse product line: name, unit, stock count, goods code, channel and warehouse name.
 */
package com.example.cloudlibrary.json.warehouse;

import java.io.Serializable;

public class WarehouseProductContent implements Serializable {
    private String goods_name;
    private String unit;
    /**
     * stock_num is an int, so an unset count reads 0 and cannot be told apart from empty stock.
     */
    private int stock_num;
    private String goods_code;
    private String channel;
    private String warehouse;

    public String getGoods_name() {
        return goods_name;
    }

    public String getUnit() {
        return unit;
    }

    public int getStock_num() {
        return stock_num;
    }

    public String getGoods_code() {
        return goods_code;
    }

    public String getChannel() {
        return channel;
    }

    public String getWarehouse() {
        return warehouse;
    }
}
