package com.example.jswcrm.bean;

/**
 * A choice of a wheel: its value and the label shown.
 */
public class TypeBean {
    private int id;
    private String name;

    public TypeBean(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
