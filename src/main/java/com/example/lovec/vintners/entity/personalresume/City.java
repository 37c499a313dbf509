/*
 * Holds one city name with a selection flag; equality and hash depend on the name alone, so
 * toggling selected never moves a City within a set.
 */
package com.example.lovec.vintners.entity.personalresume;

import java.io.Serializable;

/**
 * A city of a province in assets/location.json.
 */
public class City implements Serializable {
    private String city;
    /**
     * Because selected is transient, Java serialization leaves it out, and a deserialized City
     * reads false.
     */
    private transient boolean selected;

    public String getCity() {
        return city;
    }

    public String getCityContent() {
        return city;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public boolean equals(Object o) {
        // String.valueOf turns a null city into the text "null", so two cities with no name count
        // as equal.
        return o instanceof City && String.valueOf(city).equals(((City) o).city);
    }

    @Override
    public int hashCode() {
        return String.valueOf(city).hashCode();
    }
}
