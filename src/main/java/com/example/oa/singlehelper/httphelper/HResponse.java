/*
 * Callback base: onResponse is required; the finish and error hooks default to no-ops.
 */
package com.example.oa.singlehelper.httphelper;

/**
 * 网络请求的回调
 */
public abstract class HResponse {
    public abstract void onResponse(String response);
    public void onFinished(){};
    public void onErrorResponse(Throwable volleyError){};
}
