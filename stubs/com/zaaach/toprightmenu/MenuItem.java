/* Stands in for TopRightMenu's MenuItem (com.zaaach:toprightmenu, not served): one entry's text. */
package com.zaaach.toprightmenu;

public class MenuItem {
    private final String text;

    public MenuItem(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
