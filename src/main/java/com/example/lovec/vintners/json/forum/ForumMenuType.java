/*
 * OrmLite row of forum_menu_type with a generated id. Only fid and name can be read, and the
 * fields have no setters, so they are filled by reflection, either by OrmLite or by a JSON parser
 * via ForumMneu.
 */
package com.example.lovec.vintners.json.forum;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "forum_menu_type")
public class ForumMenuType {
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private int fid;
    @DatabaseField
    private String name;

    public int getFid() {
        return fid;
    }

    public String getName() {
        return name;
    }
}
