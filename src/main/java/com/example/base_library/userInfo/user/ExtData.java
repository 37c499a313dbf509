/*
 * Carries three profile flags as Boolean rather than boolean, so a missing value stays null
 * instead of false and callers must check for null before unboxing.
 */
package com.example.base_library.userInfo.user;

import java.io.Serializable;

public class ExtData implements Serializable {

    private Boolean isrealauth;
    private Boolean isbusinessauth;
    private Boolean iscompleteinfo;

    public Boolean getIsrealauth() {
        return isrealauth;
    }

    public void setIsrealauth(Boolean isrealauth) {
        this.isrealauth = isrealauth;
    }

    public Boolean getIsbusinessauth() {
        return isbusinessauth;
    }

    public void setIsbusinessauth(Boolean isbusinessauth) {
        this.isbusinessauth = isbusinessauth;
    }

    public void setIscompleteinfo(Boolean iscompleteinfo) {
        this.iscompleteinfo = iscompleteinfo;
    }
}
