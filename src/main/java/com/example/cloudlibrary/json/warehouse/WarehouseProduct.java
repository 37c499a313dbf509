/*
 * Wraps the list of warehouse products as a List; null when never set.
 */
package com.example.cloudlibrary.json.warehouse;

import java.io.Serializable;
import java.util.List;

public class WarehouseProduct implements Serializable {
    private List<WarehouseProductContent> content;

    public List<WarehouseProductContent> getContent() {
        return content;
    }
}
