/*
 * A plain mutable model holding a display name, the sort letter OfferPinyinComparator orders by,
 * an fid string and an ft flag, built empty or all at once. The comparator puts "#" after every
 * other letter and compares the rest with String.compareTo, so sortLetters must not be null.
 */
package com.example.control_library.sortlistview;

/**
 * A company or product in the offer lists, with the letter it is sorted and indexed under.
 */
public class OfferSortModel {
    private String name;
    private String sortLetters;
    private String fid;
    private boolean ft;

    public OfferSortModel() {
    }

    public OfferSortModel(String name, String sortLetters, String fid, boolean ft) {
        this.name = name;
        this.sortLetters = sortLetters;
        this.fid = fid;
        this.ft = ft;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public boolean getFt() {
        return ft;
    }

    public void setFt(boolean ft) {
        this.ft = ft;
    }
}
