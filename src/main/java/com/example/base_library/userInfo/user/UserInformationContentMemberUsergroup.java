/*
 * Names a member's user group through its group title.
 */
package com.example.base_library.userInfo.user;

import java.io.Serializable;

public class UserInformationContentMemberUsergroup implements Serializable {

    private String grouptitle;

    public String getGrouptitle() {
        return grouptitle;
    }
}
