/*
 * The middle level of an Orders page, holding that page's orders.
 */
package com.example.jswcrm.json.orders;

import java.util.ArrayList;

public class OrdersList {
    private ArrayList<OrdersContent> content;

    public ArrayList<OrdersContent> getContent() {
        return content;
    }
}
