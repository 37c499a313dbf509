/*
 * Pairs a fixed title with a selected flag; the title is final, while select can be changed later
 * through setSelect.
 */
package com.evronia.json.Contacts;

public class ContactsTitleContent {
    private final String title;
    private boolean select;

    public ContactsTitleContent(String title, boolean select) {
        this.title = title;
        this.select = select;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
