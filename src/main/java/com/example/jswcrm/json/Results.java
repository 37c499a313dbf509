package com.example.jswcrm.json;

import com.google.gson.annotations.Expose;

/**
 * The plain answer of a CRM submit: error code (0 = done) and message.
 */
public class Results {
    @Expose
    private int errCode;
    @Expose
    private String msg;

    public int getErrCode() {
        return errCode;
    }

    public String getMsg() {
        return msg;
    }
}
