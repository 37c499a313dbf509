package com.example.jswcrm.json.orders;

/**
 * One page of orders (api/orders).
 */
public class Orders {
    private OrdersList content;

    public OrdersList getContent() {
        return content;
    }
}
