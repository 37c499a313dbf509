/*
 * Carries a followed product's id, name, head image and creation time, read only through getters.
 */
package com.example.lovec.vintners.entity.quotation_system;

/** A followed product as the follow list gives it. */
public class ProductInfo {
    /**
     * Boxed Long, so an absent id stays null instead of 0.
     */
    private Long id;
    private String productName;
    private String headImage;
    private String createTime;

    public Long getId() {
        return id;
    }

    public String getProductName() {
        return productName;
    }

    public String getHeadImage() {
        return headImage;
    }

    public String getCreateTime() {
        return createTime;
    }
}
