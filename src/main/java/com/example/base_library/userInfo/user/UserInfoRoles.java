/*
 * One role of the user: its id, authority text, key and the navigation entries listed under it,
 * all read-only here; the navs list may be null.
 */
package com.example.base_library.userInfo.user;

import java.io.Serializable;
import java.util.ArrayList;

public class UserInfoRoles implements Serializable {

    private int id;
    private String authority;
    private String key;
    private ArrayList<UserInfoRolesNavs> navs;

    public int getId() {
        return id;
    }

    public String getAuthority() {
        return authority;
    }

    public String getKey() {
        return key;
    }

    public ArrayList<UserInfoRolesNavs> getNavs() {
        return navs;
    }
}
