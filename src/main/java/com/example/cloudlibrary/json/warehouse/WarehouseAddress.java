/*
 * Wraps the list of warehouse addresses, each a uuid and a name; null when never set.
 */
package com.example.cloudlibrary.json.warehouse;

import java.io.Serializable;
import java.util.List;

public class WarehouseAddress implements Serializable {
    private List<WarehouseAddressContent> content;

    public List<WarehouseAddressContent> getContent() {
        return content;
    }
}
