package com.example.base_library;

/**
 * An entry of a drop-down menu: its text, text colour, whether it shows an icon, and its id.
 */
public class MyMenuItem {
    private final String text;
    private final String color;
    private final boolean icon;
    private final String id;

    public MyMenuItem(String text, String color, boolean icon, String id) {
        this.text = text;
        this.color = color;
        this.icon = icon;
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public String getColor() {
        return color;
    }

    public boolean isIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }
}
