package com.example.jswcrm.bean;

/**
 * A product line of an order as posted to api/orders.
 */
public class OrdersProduct {
    public String productBarCode, productCode, channel, productImage, productName, productCatName;
    public String productNum, productPrice, totalPrice;
}
