/*
 * Token refresh answer whose field names match the JSON keys, underscores included, so a
 * reflective parser maps them without annotations.
 */
package com.example.lovec.vintners.json;

/** 刷新 token 的返回 */
public class RefreshToken {
    private String access_token;
    private String token_type;
    private String refresh_token;
    /**
     * A primitive int, so it reads 0 if the key is missing.
     */
    private int expires_in;
    private String scope;

    public String getAccess_token() {
        return access_token;
    }

    public String getToken_type() {
        return token_type;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public int getExpires_in() {
        return expires_in;
    }

    public String getScope() {
        return scope;
    }
}
