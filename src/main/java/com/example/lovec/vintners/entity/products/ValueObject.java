package com.example.lovec.vintners.entity.products;

import java.io.Serializable;

/**
 * One option of the agency form: its id and its label.
 */
public class ValueObject implements Serializable {
    private String id;
    private String value;

    public String getId() {
        return id;
    }

    public String getValue() {
        return value;
    }
}
