/*
 * Maps the user_info_roles table, whose rows hold only an integer role id that is also the primary
 * key.
 */
package com.example.base_library.sql;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "user_info_roles")
public class UserInfoRolesDB {

    @DatabaseField(id = true)
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
