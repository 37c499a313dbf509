/*
 * Holds one inquiry record: id, status, quantity text, product, price, creation time, record count
 * and delivery address.
 */
package com.example.lovec.vintners.json.offer;

import com.example.lovec.vintners.json.address.AddressContent;

import java.io.Serializable;

/**
 * An inquiry record: the product asked for, the minimum quantity and its state.
 */
public class SdInqRecord implements Serializable {
    /**
     * Every field uses a wrapper or object type, so a value absent from the reply reads as null
     * rather than zero.
     */
    private Long id;
    private Integer status;
    private String tips;
    private SdProduct product;
    private Double price;
    /**
     * The creation time is kept as text, in whatever form the reply gives it.
     */
    private String createTime;
    private Integer recordCount;
    private AddressContent address;

    public Long getId() {
        return id;
    }

    public Integer getStatus() {
        return status;
    }

    public String getTips() {
        return tips;
    }

    public SdProduct getProduct() {
        return product;
    }

    public Double getPrice() {
        return price;
    }

    public String getCreateTime() {
        return createTime;
    }

    public Integer getRecordCount() {
        return recordCount;
    }

    public AddressContent getAddress() {
        return address;
    }
}
