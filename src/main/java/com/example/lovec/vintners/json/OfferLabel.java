package com.example.lovec.vintners.json;

/** A label (product group) of the quote system's price square. */
public class OfferLabel {
    private String name;

    public String getName() {
        return name;
    }
}
