/*
 * A pair of string id and name, set in the constructor and read through getters only.
 */
package com.zz.zlibrary.utils;

public class NameObject {
    private String id;
    private String name;

    public NameObject(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
