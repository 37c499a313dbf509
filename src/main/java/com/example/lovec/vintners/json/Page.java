/*
 * Generic page holder: content carries the rows and is the only field a caller can replace.
 * totalElements is a boxed Integer and stays null if it is never filled.
 */
package com.example.lovec.vintners.json;

import java.util.ArrayList;

/**
 * One page of a paged list.
 */
public class Page<T> {
    private ArrayList<T> content;
    private Integer totalElements;

    public ArrayList<T> getContent() {
        return content;
    }

    public void setContent(ArrayList<T> content) {
        this.content = content;
    }

    public Integer getTotalElements() {
        return totalElements;
    }
}
