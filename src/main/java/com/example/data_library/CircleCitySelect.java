/*
 * Holds one city string for the whole process: the nested holder class creates the single instance
 * on the first getInstance call, and getCity returns null until setCity runs.
 */
package com.example.data_library;

/**
 * 圈子选择的城市
 */
public class CircleCitySelect {

    private String city;

    private CircleCitySelect() {
    }

    public static CircleCitySelect getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static CircleCitySelect instance = new CircleCitySelect();
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
