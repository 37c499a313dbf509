/*
 * One column entry, filled by Gson and stored by ORMLite in the circle_column table.
 */
package com.velrivex.json.column;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "circle_column")
public class ColumnListContent {
    /**
     * The table's primary key, so two entries with the same id map to one row.
     */
    @DatabaseField(id = true)
    private int id;
    @DatabaseField
    private String title;
    @DatabaseField
    private int whereabouts;
    @DatabaseField
    private String category_name;

    public String getTitle() {
        return title;
    }

    public int getWhereabouts() {
        return whereabouts;
    }

    public String getCategory_name() {
        return category_name;
    }
}
