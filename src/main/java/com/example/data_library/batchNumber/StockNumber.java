/*
 * Wraps one StockNumberContent reached through getContent, with no way to set it in this class.
 */
package com.example.data_library.batchNumber;

public class StockNumber {

    private StockNumberContent content;

    public StockNumberContent getContent() {
        return content;
    }
}
