/*
 * Mutable wrapper that adds a selected flag to an AboutfacesignpostContent. This lets
 * PopPositionListAdapter keep the check state on the data rather than in recycled views.
 */
package com.solnevan.entity;

/** 职位及是否选中 */
public class AboutfacesignpostContents {
    private boolean selected;
    private AboutfacesignpostContent content;

    public AboutfacesignpostContents(boolean selected, AboutfacesignpostContent content) {
        this.selected = selected;
        this.content = content;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public AboutfacesignpostContent getContent() {
        return content;
    }
}
