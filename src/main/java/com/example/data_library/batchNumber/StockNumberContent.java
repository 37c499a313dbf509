/*
 * Groups a batch id, an out id and a nested product_in object carrying the in id; all three fields
 * are read-only here and start null.
 */
package com.example.data_library.batchNumber;

public class StockNumberContent {

    private String batch_uuid;
    private StockNumberContentProduct_in product_in;
    private String out_uuid;

    public String getBatch_uuid() {
        return batch_uuid;
    }

    public String getOut_uuid() {
        return out_uuid;
    }

    public StockNumberContentProduct_in getProduct_in() {
        return product_in;
    }
}
