package com.example.base_library;

/**
 * The common reply of the company APIs: errCode 0 is success, msg is for the user.
 */
public class Result {
    private int errCode;
    private String msg;

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
