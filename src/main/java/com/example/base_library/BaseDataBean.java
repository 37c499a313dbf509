package com.example.base_library;

import com.example.base_library.handle.MyHandler;

/**
 * A part of a screen (views plus data) built on its host screen T.
 */
public abstract class BaseDataBean<T> {
    protected T activity;
    protected MyHandler myHandler;

    public BaseDataBean(T activity, MyHandler myHandler) {
        this.activity = activity;
        this.myHandler = myHandler;
    }

    public abstract void initViews();

    public abstract void initDate();
}
