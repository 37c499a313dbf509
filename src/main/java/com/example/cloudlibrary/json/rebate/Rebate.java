package com.example.cloudlibrary.json.rebate;

/**
 * The rebate configuration of a product (public/code/cost_config?goods_code=&channel=).
 */
public class Rebate {
    private RebateContent content;

    public RebateContent getContent() {
        return content;
    }
}
