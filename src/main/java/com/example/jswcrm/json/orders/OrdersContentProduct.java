/*
 * One product line of an order: name, quantity, unit price and line total, all as the server sends
 * them; nothing here multiplies quantity by price.
 */
package com.example.jswcrm.json.orders;

public class OrdersContentProduct {
    private String productName;
    private Integer productNum;
    private Double productPrice;
    private Double totalPrice;

    public String getProductName() {
        return productName;
    }

    public Integer getProductNum() {
        return productNum;
    }

    public Double getProductPrice() {
        return productPrice;
    }

    public Double getTotalPrice() {
        return totalPrice;
    }
}
