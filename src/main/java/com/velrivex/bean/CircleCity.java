package com.velrivex.bean;

import com.evronia.adapter.MyIYWDBContact;

/**
 * A city of the circle's city picker, filed under the first letter of its pinyin; the picker sorts
 * it with the contact list's comparator.
 */
public class CircleCity extends MyIYWDBContact {
    private String name;

    public CircleCity(String name, String sortLetters) {
        this.name = name;
        setSortLetters(sortLetters);
    }

    public String getName() {
        return name;
    }
}
