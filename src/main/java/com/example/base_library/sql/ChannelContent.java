/*
 * The ORMLite table channel is keyed by channelEnName and stores a name. It is Serializable, so a
 * channel, including its select state, can be passed in a Bundle.
 */
package com.example.base_library.sql;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "channel")
public class ChannelContent implements Serializable {

    @DatabaseField(id = true)
    private String channelEnName;
    @DatabaseField
    private String name;
    /**
     * There is no DatabaseField, so select is never persisted and is false on every object loaded
     * from the table.
     */
    private boolean select;

    public String getChannelEnName() {
        return channelEnName;
    }

    public String getName() {
        return name;
    }

    public boolean getSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
