package com.example.lovec.vintners.entity.quotation_system;

/**
 * A followed product in the product drawer: name, its pinyin (for letter order) and product id.
 */
public class Wine implements Comparable<Wine> {
    private final String name;
    private final String pinyi;
    private final Long id;

    public Wine(String name, String pinyi, Long id) {
        this.name = name;
        this.pinyi = pinyi;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getPinyi() {
        return pinyi;
    }

    public Long getId() {
        return id;
    }

    @Override
    public int compareTo(Wine o) {
        return pinyi.compareTo(o.pinyi);
    }
}
