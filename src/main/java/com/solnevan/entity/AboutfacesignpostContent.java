package com.solnevan.entity;

public class AboutfacesignpostContent {
    private int id;
    private String postName;

    public int getId() {
        return id;
    }

    public String getPostName() {
        return postName;
    }
}
