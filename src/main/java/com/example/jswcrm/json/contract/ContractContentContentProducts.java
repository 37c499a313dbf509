/*
 * One product line of a contract as Gson reads it; it is Serializable so that a whole contract can
 * be serialized.
 */
package com.example.jswcrm.json.contract;

import java.io.Serializable;

public class ContractContentContentProducts implements Serializable {
    private String productName;
    private String productImage;
    private String productCode;
    private String channel;
    private String barCode;
    /**
     * Price, number and amount are boxed and stay null when missing, so unboxing them without a
     * check throws.
     */
    private Double price;
    private Integer number;
    private Double amount;

    public String getProductName() {
        return productName;
    }

    public String getProductImage() {
        return productImage;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getChannel() {
        return channel;
    }

    public String getBarCode() {
        return barCode;
    }

    public Double getPrice() {
        return price;
    }

    public Integer getNumber() {
        return number;
    }

    public Double getAmount() {
        return amount;
    }
}
