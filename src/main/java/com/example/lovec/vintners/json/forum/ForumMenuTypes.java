/*
 * OrmLite row of forum_menu_types carrying a board's fid, name, picture, counters, position and
 * state. The no-argument constructor serves OrmLite, and the full constructor serves callers that
 * create rows.
 */
package com.example.lovec.vintners.json.forum;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A forum board as kept in the local table behind the forum home's title strip; equal when the fid is.
 */
@DatabaseTable(tableName = "forum_menu_types")
public class ForumMenuTypes {
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private int fid;
    @DatabaseField
    private String name;
    @DatabaseField
    private String pic;
    @DatabaseField
    private int fav;
    @DatabaseField
    private int posts;
    @DatabaseField
    private int position;
    @DatabaseField
    private int state;

    public ForumMenuTypes() {
    }

    /**
     * Leaves id at 0, so OrmLite's generatedId assigns it when the row is created.
     */
    public ForumMenuTypes(int fid, String name, String pic, int fav, int posts, int position, int state) {
        this.fid = fid;
        this.name = name;
        this.pic = pic;
        this.fav = fav;
        this.posts = posts;
        this.position = position;
        this.state = state;
    }

    public int getFid() {
        return fid;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        // Every field but fid is ignored, so List.contains or a HashSet treats two rows of the
        // same board as one even when names or ids differ. hashCode returns fid so that it agrees
        // with this.
        return o instanceof ForumMenuTypes && ((ForumMenuTypes) o).fid == fid;
    }

    @Override
    public int hashCode() {
        return fid;
    }
}
