/*
 * Holds the single in_uuid, read as getContent().getProduct_in().getIn_uuid() from a StockNumber.
 */
package com.example.data_library.batchNumber;

public class StockNumberContentProduct_in {

    private String in_uuid;

    public String getIn_uuid() {
        return in_uuid;
    }
}
