/*
 * Holds a decoded user-information reply: an error code, a message and the user's content, each
 * read through its own getter.
 */
package com.example.lovec.vintners.json.information;

import com.example.base_library.userInfo.user.UserInformationContent;

public class UserInformation {
    private int errCode;
    private String msg;
    private UserInformationContent content;

    public int getErrCode() {
        return errCode;
    }

    public String getMsg() {
        return msg;
    }

    public UserInformationContent getContent() {
        return content;
    }
}
