/*
 * Pairs a followed product's pid with its ProductInfo.
 */
package com.example.lovec.vintners.entity.quotation_system;

import com.google.gson.annotations.SerializedName;

/** One row of the followed-products list. */
public class FollowProduct {
    private Long pid;
    /**
     * Gson fills this field from the JSON key products, so renaming the field keeps the mapping.
     */
    @SerializedName("products")
    public ProductInfo product;

    public Long getPid() {
        return pid;
    }

    public ProductInfo getProduct() {
        return product;
    }
}
