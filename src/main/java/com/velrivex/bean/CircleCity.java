package com.velrivex.bean;

public class CircleCity {
    private String name;

    public String getName() {
        return name;
    }
}
