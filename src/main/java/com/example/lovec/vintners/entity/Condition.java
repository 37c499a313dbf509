package com.example.lovec.vintners.entity;

/**
 * A chosen price-square filter: its kind (0 product, 1 price, 2 region, 3 sort, 4 label), the chosen name and its row.
 */
public class Condition {
    private final int type;
    private final String name;
    private final int position;

    public Condition(int type, String name, int position) {
        this.type = type;
        this.name = name;
        this.position = position;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public int getPosition() {
        return position;
    }
}
