/*
 * One warehouse entry with a uuid and a name, both plain strings, Serializable so it can travel in
 * extras.
 */
package com.example.cloudlibrary.json.warehouse;

import java.io.Serializable;

public class WarehouseAddressContent implements Serializable {
    private String warehouse_uuid;
    private String name;

    public String getWarehouse_uuid() {
        return warehouse_uuid;
    }

    public String getName() {
        return name;
    }
}
