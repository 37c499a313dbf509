package com.zz.utils;

import com.google.gson.annotations.SerializedName;

/**
 * The server's reply: a message ("OK" on success) and one data object.
 */
public class GsonResponseBean<T> {
    private String message;
    @SerializedName("data")
    private T dataBean;

    public String getMessage() {
        return message;
    }

    public T getDataBean() {
        return dataBean;
    }
}
