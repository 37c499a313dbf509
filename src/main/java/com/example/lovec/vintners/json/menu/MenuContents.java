/*
 * Maps one row of the menu_contents table with ORMLite, under a generated id; equality and hashing
 * ignore id, position and state.
 */
package com.example.lovec.vintners.json.menu;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A news type as kept in the local table behind the news home's tabs; equal when title and type are.
 */
@DatabaseTable(tableName = "menu_contents")
public class MenuContents {
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String title;
    @DatabaseField
    private String type;
    @DatabaseField
    private int position;
    @DatabaseField
    private int state;

    /**
     * ORMLite needs this no-argument constructor to build the rows it reads.
     */
    public MenuContents() {
    }

    public MenuContents(String title, String type, int position, int state) {
        this.title = title;
        this.type = type;
        this.position = position;
        this.state = state;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof MenuContents)) return false;
        MenuContents m = (MenuContents) o;
        // String.valueOf turns null into the text null, so two null titles match rather than
        // throw.
        return String.valueOf(title).equals(String.valueOf(m.title)) && String.valueOf(type).equals(String.valueOf(m.type));
    }

    @Override
    public int hashCode() {
        // Title alone is enough here: equal objects share a title, so their hashes agree.
        return String.valueOf(title).hashCode();
    }
}
