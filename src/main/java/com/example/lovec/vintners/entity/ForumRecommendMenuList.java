/*
 * Wraps one followed board as three strings, set once in the constructor and read back through
 * getters; menuId is text, not a number.
 */
package com.example.lovec.vintners.entity;

/**
 * A followed board: picture, name and fid.
 */
public class ForumRecommendMenuList {
    private String menuPic;
    private String menuTitle;
    private String menuId;

    public ForumRecommendMenuList(String menuPic, String menuTitle, String menuId) {
        this.menuPic = menuPic;
        this.menuTitle = menuTitle;
        this.menuId = menuId;
    }

    public String getMenuPic() {
        return menuPic;
    }

    public String getMenuTitle() {
        return menuTitle;
    }

    public String getMenuId() {
        return menuId;
    }
}
