/*
 * Maps one row of the find_item table with ORMLite, with each public field stored as its own
 * column.
 */
package com.example.lovec.vintners.method;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "find_item")
public class FindItemContent {
    /**
     * id = true makes the supplied id the primary key instead of a generated one, so two items
     * with the same id map to one row.
     */
    @DatabaseField(id = true)
    public int id;
    @DatabaseField
    public String title;
    @DatabaseField
    public String icon;
    @DatabaseField
    public String describe;
    @DatabaseField
    public String detailed;
    @DatabaseField
    public int sort;
    @DatabaseField
    public String whereabouts;
    @DatabaseField
    public int catid;
    @DatabaseField
    public int status;
    @DatabaseField
    public String close_msg;
    @DatabaseField
    public String category_name;
    @DatabaseField
    public int is_show;
    @DatabaseField
    public int type;
    /**
     * A single string here, while FindItemContents holds bootimage as a List<String>.
     */
    @DatabaseField
    public String bootimage;
}
