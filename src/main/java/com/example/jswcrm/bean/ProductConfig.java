package com.example.jswcrm.bean;

/**
 * A product's channel prices as posted to api/products.
 */
public class ProductConfig {
    public Double price, minPrice, maxPrice;
    public Double middlemanPrice, middlemanMinPrice, middlemanMaxPrice;
    public Double endPrice, endMinPrice, endMaxPrice;
    public String channel, productCatName, productImage, productBarCode, productCode;
    public Boolean enableQrcode;
}
