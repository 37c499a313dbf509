/*
 * One navigation entry listed under a role, with an id and a title.
 */
package com.example.base_library.userInfo.user;

import java.io.Serializable;

public class UserInfoRolesNavs implements Serializable {

    private int id;
    private String title;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
