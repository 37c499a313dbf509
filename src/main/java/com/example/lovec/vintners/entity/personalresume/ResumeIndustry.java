package com.example.lovec.vintners.entity.personalresume;

import java.io.Serializable;

/**
 * An industry (or, under a parent catpid, a position) of the résumé.
 */
public class ResumeIndustry implements Serializable {
    private String catId;
    private String catName;
    private boolean selected;

    public String getCatId() {
        return catId;
    }

    public String getCatName() {
        return catName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
