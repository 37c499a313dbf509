/*
 * Gson fills one order of an OrdersList page. createTime and totalPrice are boxed, so they are
 * null when the answer leaves them out; products holds one OrdersContentProduct per product line.
 */
package com.example.jswcrm.json.orders;

import java.util.ArrayList;

/**
 * An order: number, customer, date, total and its products.
 */
public class OrdersContent {
    private String orderNo;
    private String customerName;
    private Long createTime;
    private Double totalPrice;
    private ArrayList<OrdersContentProduct> products;

    public String getOrderNo() {
        return orderNo;
    }

    public String getCustomerName() {
        return customerName;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public Double getTotalPrice() {
        return totalPrice;
    }

    public ArrayList<OrdersContentProduct> getProducts() {
        return products;
    }
}
