package com.example.lovec.vintners.json.offer;

/**
 * A product in the user's followed-products list.
 */
public class SdCollection {
    private Long pid;
    private SdProduct products;

    public Long getPid() {
        return pid;
    }

    public SdProduct getProducts() {
        return products;
    }
}
