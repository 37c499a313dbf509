/*
 * Mirrors the find_item columns as plain public fields, except bootimage, which is a list of
 * strings here rather than one string.
 */
package com.example.lovec.vintners.method;

import java.util.List;

public class FindItemContents {
    public int id;
    public String title;
    public String icon;
    public String describe;
    public String detailed;
    public int sort;
    public String whereabouts;
    public int catid;
    public int status;
    public String close_msg;
    public String category_name;
    public int is_show;
    public int type;
    public List<String> bootimage;

    public List<String> getBootimage() {
        return bootimage;
    }
}
