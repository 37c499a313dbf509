/*
 * Holds one industry or position choice: catId can be set, catName and catTitle can only be read,
 * and selected can be toggled.
 */
package com.example.lovec.vintners.entity.personalresume;

import java.io.Serializable;

/**
 * An industry (or, under a parent catpid, a position) of the résumé.
 */
public class ResumeIndustry implements Serializable {
    private String catId;
    private String catName;
    private String catTitle;
    /**
     * Unlike in City and Location, selected here is not transient, so Java serialization keeps its
     * value.
     */
    private boolean selected;

    public String getCatId() {
        return catId;
    }

    public void setCatId(String catId) {
        this.catId = catId;
    }

    public String getCatName() {
        return catName;
    }

    public String getCatTitle() {
        return catTitle;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
