/*
 * Member details of a profile: a phone number and the user group, either of which may be null.
 */
package com.example.base_library.userInfo.user;

import java.io.Serializable;

public class UserInformationContentMember implements Serializable {

    private String phone;
    private UserInformationContentMemberUsergroup usergroup;

    public String getPhone() {
        return phone;
    }

    public UserInformationContentMemberUsergroup getUsergroup() {
        return usergroup;
    }
}
