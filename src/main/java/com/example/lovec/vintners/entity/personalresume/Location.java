/*
 * Holds a province, its city list and a selection flag, with equality and hash based on the
 * province name alone, so toggling selected never changes a Location's slot in a set or map.
 */
package com.example.lovec.vintners.entity.personalresume;

import java.io.Serializable;
import java.util.List;

/**
 * A province and its cities, as assets/location.json lists them.
 */
public class Location implements Serializable {
    private String province;
    private List<City> cities;
    /**
     * Because selected is transient, Java serialization leaves it out and it reads false
     * afterwards; the cities list is still serialized.
     */
    private transient boolean selected;

    public String getProvince() {
        return province;
    }

    public String getLocationContent() {
        return province;
    }

    public List<City> getCities() {
        return cities;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public boolean equals(Object o) {
        // A null province matches another null province, since both are compared as the text
        // "null".
        return o instanceof Location && String.valueOf(province).equals(((Location) o).province);
    }

    @Override
    public int hashCode() {
        return String.valueOf(province).hashCode();
    }
}
