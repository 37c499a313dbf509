/*
 * Maps a sign-in token record to the sign_in table with the access token as primary key, so a new
 * access token makes a new row instead of replacing the old one; the fields are only read here.
 */
package com.example.base_library.sql;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "sign_in")
public class SignIn {

    @DatabaseField(id = true)
    private String access_token;
    @DatabaseField
    private String refresh_token;
    @DatabaseField
    private String token_type;
    @DatabaseField
    private int expires_in;
    @DatabaseField
    private String scope;

    public String getAccess_token() {
        return access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public String getToken_type() {
        return token_type;
    }

    public int getExpires_in() {
        return expires_in;
    }

    public String getScope() {
        return scope;
    }
}
