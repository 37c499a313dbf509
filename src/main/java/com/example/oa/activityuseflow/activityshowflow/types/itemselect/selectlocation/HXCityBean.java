/*
 * Immutable row of one region; toString gives the title, so any adapter that prints its items
 * shows the region's name.
 */
package com.example.oa.activityuseflow.activityshowflow.types.itemselect.selectlocation;

/**
 * One region of table pre_lib_area; a wheel shows its title.
 */
public class HXCityBean {
    private final String title;
    private final String code;
    private final String level;

    public HXCityBean(String title, String code, String level) {
        this.title = title;
        this.code = code;
        this.level = level;
    }

    public String getTitle() {
        return title;
    }

    public String getCode() {
        return code;
    }

    @Override
    public String toString() {
        return title;
    }
}
