/*
 * One post of the company with its id, name and introduction text; being Serializable, a chosen
 * post can be put into an Intent or a Bundle.
 */
package com.example.jswcrm.json.post;

import java.io.Serializable;

/**
 * A post (station) of the company.
 */
public class PostContent implements Serializable {
    private int id;
    private String name;
    private String introduce;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIntroduce() {
        return introduce;
    }
}
