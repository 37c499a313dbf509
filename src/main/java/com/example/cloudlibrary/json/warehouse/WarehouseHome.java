/*
 * Top level of the warehouse home response, wrapping one WarehouseHomeContent.
 */
package com.example.cloudlibrary.json.warehouse;

import java.io.Serializable;

public class WarehouseHome implements Serializable {
    private WarehouseHomeContent content;

    public WarehouseHomeContent getContent() {
        return content;
    }
}
