/*
 * Holds one quote record: its id, the product id with the nested product, unit price, quantity
 * text, note, the address id with the nested address, and creation time.
 */
package com.example.lovec.vintners.json.offer;

import com.example.lovec.vintners.json.address.AddressContent;

import java.io.Serializable;

/**
 * One of the merchant's quote records: product, unit price, minimum quantity, note and delivery address.
 */
public class SdQuRecord implements Serializable {
    /**
     * pid and product describe the same item twice; nothing in this class keeps them consistent.
     */
    private Long pid;
    private Double price;
    private String tips;
    private String note;
    /**
     * An Integer here, while the ReleaseOffer form sends the address id as a String.
     */
    private Integer addressId;
    private AddressContent address;
    private SdProduct product;
    private Long id;
    private String createTime;

    public Long getPid() {
        return pid;
    }

    public Double getPrice() {
        return price;
    }

    public String getTips() {
        return tips;
    }

    public String getNote() {
        return note;
    }

    public Integer getAddressId() {
        return addressId;
    }

    public AddressContent getAddress() {
        return address;
    }

    public SdProduct getProduct() {
        return product;
    }

    public Long getId() {
        return id;
    }

    public String getCreateTime() {
        return createTime;
    }
}
