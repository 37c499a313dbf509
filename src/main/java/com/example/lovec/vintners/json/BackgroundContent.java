/*
 * OrmLite row of table find_background: an id that OrmLite numbers itself and a background string,
 * of which only the string can be read.
 */
package com.example.lovec.vintners.json;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "find_background")
public class BackgroundContent {
    @DatabaseField(generatedId = true)
    int id;
    @DatabaseField
    String background;

    public String getBackground() {
        return background;
    }
}
