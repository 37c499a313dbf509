/*
 * Contract for HTTP backends: asynchronous form requests and raw-body posts reported through
 * HResponse, plus a blocking fetch returning the body.
 */
package com.example.oa.singlehelper.httphelper;

import java.util.Map;

/**
 * 这基类，建立不同网络请求映射到此处
 */
public interface CommenRequest {
    void pushRequest(int method, String url, HResponse hResponse, Map<String, String> params, boolean istoken,String apiVersion);
    void pushPosta(String url, HResponse hResponse, String postContent);
    String getSync(String url, Map<String, String> params);
}
