/*
 * The warehouse home counters: total out and in numbers, today's out and in numbers, and the order
 * and order-product sums.
 */
package com.example.cloudlibrary.json.warehouse;

import java.io.Serializable;

public class WarehouseHomeContent implements Serializable {
    private int out_num;
    private int in_num;
    /**
     * Today's counts are kept as strings, unlike the int totals, so callers must parse them before
     * any arithmetic.
     */
    private String today_out_num;
    private String today_in_num;
    private int order_sum;
    private int order_product_sum;

    public int getOut_num() {
        return out_num;
    }

    public int getIn_num() {
        return in_num;
    }

    public String getToday_out_num() {
        return today_out_num;
    }

    public String getToday_in_num() {
        return today_in_num;
    }

    public int getOrder_sum() {
        return order_sum;
    }

    public int getOrder_product_sum() {
        return order_product_sum;
    }
}
