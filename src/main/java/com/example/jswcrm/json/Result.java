package com.example.jswcrm.json;

/**
 * The CRM API's answer to a write: errCode 0 is success, msg is shown, content is what was written.
 */
public class Result {
    private int errCode;
    private String msg;
    private Object content;

    public int getErrCode() {
        return errCode;
    }

    public String getMsg() {
        return msg;
    }

    public Object getContent() {
        return content;
    }
}
