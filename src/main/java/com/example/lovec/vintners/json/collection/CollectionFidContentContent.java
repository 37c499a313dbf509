/*
 * Each row pairs a favid with the board it refers to, given as fid, name and picture.
 */
package com.example.lovec.vintners.json.collection;

/**
 * A follow record (favid) and the board it keeps.
 */
public class CollectionFidContentContent {
    private int favid;
    private Board content;

    public int getFavid() {
        return favid;
    }

    public Board getContent() {
        return content;
    }

    /**
     * Static nested bean, so it can be created without an enclosing row.
     */
    public static class Board {
        private int fid;
        private String name;
        private String pic;

        public int getFid() {
            return fid;
        }

        public String getName() {
            return name;
        }

        public String getPic() {
            return pic;
        }
    }
}
