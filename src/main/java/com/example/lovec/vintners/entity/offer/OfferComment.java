package com.example.lovec.vintners.entity.offer;

/**
 * A tag a user can pick when rating a merchant; ft marks it picked.
 */
public class OfferComment {
    private final String text;
    private boolean ft;

    public OfferComment(String text, boolean ft) {
        this.text = text;
        this.ft = ft;
    }

    public String getText() {
        return text;
    }

    public boolean getFt() {
        return ft;
    }

    public void setFt(boolean ft) {
        this.ft = ft;
    }
}
