package com.example.lovec.vintners.json;

/**
 * The backend's common answer: errCode 0 means success, msg says what happened, content is the payload.
 * Setters for fastjson, which fills beans through them.
 */
public class Result<T> {
    private int errCode;
    private String msg;
    private T content;

    public int getErrCode() {
        return errCode;
    }

    public String getMsg() {
        return msg;
    }

    public T getContent() {
        return content;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setContent(T content) {
        this.content = content;
    }

    public boolean isOk() {
        return errCode == 0;
    }
}
