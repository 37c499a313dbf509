/*
 * Plain holder that pairs an integer tag type with a string value, with getters and setters and no
 * validation.
 */
package com.solnevan.MyView;

public class TagEntity {
    private int tagType;
    private String tagValue;

    public int getTagType() {
        return tagType;
    }

    public void setTagType(int tagType) {
        this.tagType = tagType;
    }

    public String getTagValue() {
        return tagValue;
    }

    public void setTagValue(String tagValue) {
        this.tagValue = tagValue;
    }
}
