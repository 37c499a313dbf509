package com.zz.utils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The server's reply: a message ("OK" on success) and a data list.
 */
public class GsonResponseListBean<T> {
    private String message;
    @SerializedName("data")
    private List<T> dataList;

    public String getMessage() {
        return message;
    }

    public List<T> getDataList() {
        return dataList;
    }
}
