/*
 * A customer's product as Gson reads it, plus a local select flag used for picking.
 */
package com.example.jswcrm.json.cproduct;

import java.io.Serializable;

/**
 * A product a customer deals in (api/customer/{uuid}/products); select marks it in the picker.
 */
public class ClientProductContent implements Serializable {
    private String productCode;
    private String productName;
    private String channel;
    private Double price;
    /**
     * Starts false because Gson builds the object through the implicit no-arg constructor, so this
     * initializer runs; a select field in the JSON would still overwrite it.
     */
    private Boolean select = false;

    public String getProductCode() {
        return productCode;
    }

    public String getProductName() {
        return productName;
    }

    public String getChannel() {
        return channel;
    }

    public Double getPrice() {
        return price;
    }

    public Boolean getSelect() {
        return select;
    }

    public void setSelect(Boolean select) {
        this.select = select;
    }
}
