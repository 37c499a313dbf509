/*
 * Gson fills the exposed fields of one company product from a ProductList page. select carries no
 * @Expose, so a parser set to read only exposed fields leaves it at its false start; pickers flip
 * it through setSelect to mark a chosen product.
 */
package com.example.jswcrm.json.product;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * A company product (api/products); select marks it in a picker.
 */
public class ProductListContentContent implements Serializable {
    @Expose
    private String productName;
    @Expose
    private String productImage;
    @Expose
    private String productCode;
    @Expose
    private String productBarCode;
    @Expose
    private String productCatName;
    @Expose
    private String channel;
    @Expose
    private String companyUuid;
    @Expose
    private String code;
    /**
     * price and spec are boxed and stay null when the answer has no value, so unbox them only
     * after a null check.
     */
    @Expose
    private Double price;
    @Expose
    private Integer spec;
    @Expose
    private Boolean enableQrcode;
    /**
     * Starts false, not null, so getSelect unboxes without a check unless setSelect(null) is
     * called; being unexposed, it is also left out of JSON written by an exposed-only Gson.
     */
    private Boolean select = false;

    public String getProductName() {
        return productName;
    }

    public String getProductImage() {
        return productImage;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getProductBarCode() {
        return productBarCode;
    }

    public String getProductCatName() {
        return productCatName;
    }

    public String getChannel() {
        return channel;
    }

    public String getCompanyUuid() {
        return companyUuid;
    }

    public String getCode() {
        return code;
    }

    public Double getPrice() {
        return price;
    }

    public Integer getSpec() {
        return spec;
    }

    public Boolean getEnableQrcode() {
        return enableQrcode;
    }

    public Boolean getSelect() {
        return select;
    }

    public void setSelect(Boolean select) {
        this.select = select;
    }
}
