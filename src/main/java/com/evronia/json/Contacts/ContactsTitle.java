/*
 * Holds an integer error code and a list of title strings as content.
 */
package com.evronia.json.Contacts;

import java.util.List;

public class ContactsTitle {
    private int errCode;
    private List<String> content;

    public int getErrCode() {
        return errCode;
    }

    public List<String> getContent() {
        return content;
    }
}
