/*
 * Wraps a users-information reply; its one field, the content, is read through a getter.
 */
package com.example.lovec.vintners.json.information;

import com.example.base_library.userInfo.UsersInformationContent;

public class UsersInformation {
    private UsersInformationContent content;

    public UsersInformationContent getContent() {
        return content;
    }
}
