/*
 * Wraps a shop-details answer with an error code, a message and the Shop; msg has no getter, so
 * only errCode and content are readable.
 */
package com.example.lovec.vintners.entity.quotation_system;

import com.example.lovec.vintners.json.offer.Shop;

/**
 * The answer with a shop's details.
 */
public class ShopDateilResult {
    private int errCode;
    private String msg;
    private Shop content;

    public int getErrCode() {
        return errCode;
    }

    public Shop getContent() {
        return content;
    }
}
