/*
 * The user's profile: an Integer uid that may be null, the username, member details, extra flags
 * and a list of roles. Only extData can be replaced here; the rest is read-only.
 */
package com.example.base_library.userInfo.user;

import java.io.Serializable;
import java.util.ArrayList;

public class UserInformationContent implements Serializable {

    private Integer uid;
    private String username;
    private UserInformationContentMember member;
    private ExtData extData;
    private ArrayList<UserInfoRoles> authorities;

    public Integer getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public UserInformationContentMember getMember() {
        return member;
    }

    public ExtData getExtData() {
        return extData;
    }

    public void setExtData(ExtData extData) {
        this.extData = extData;
    }

    public ArrayList<UserInfoRoles> getAuthorities() {
        return authorities;
    }
}
