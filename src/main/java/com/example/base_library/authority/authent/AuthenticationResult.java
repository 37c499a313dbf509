/*
 * Has the errCode and msg shape of Result, with the Authentication payload in content. It is
 * read-only.
 */
package com.example.base_library.authority.authent;

public class AuthenticationResult {

    private int errCode;
    private String msg;
    private Authentication content;

    public int getErrCode() {
        return errCode;
    }

    public String getMsg() {
        return msg;
    }

    public Authentication getContent() {
        return content;
    }
}
