package com.example.lovec.vintners.json.baidu;

import java.util.List;

/**
 * A geosearch answer of the map service: status 0 is success, size rows of total on this page.
 */
public class PriceSquare<T> {
    private int status;
    private int total;
    private int size;
    private List<T> contents;

    public int getSize() {
        return size;
    }

    public List<T> getContents() {
        return contents;
    }
}
