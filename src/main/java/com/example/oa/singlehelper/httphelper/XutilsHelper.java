/*
 * Sends requests through the xUtils HTTP client and forwards the results to an HResponse. Both
 * asynchronous methods call onResponse or onErrorResponse and then onFinished from the xUtils
 * success and error callbacks. Cancellation reaches neither, so onFinished is not called in that
 * case. getSync uses the same header and parameter setup but blocks and returns the body or null.
 */
package com.example.oa.singlehelper.httphelper;

import android.text.TextUtils;

import com.commenframe.statichelper.BridgeHelper;

import java.util.Map;
import java.util.Set;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class XutilsHelper implements CommenRequest {
    @Override
    public void pushRequest(int method, String url, final HResponse response, Map<String, String> rmap, final boolean isS, final String apiVersion) {
        HttpMethod httpmethod;
        // Only 0 selects GET; any other value, such as 1, sends a POST.
        if (method == 0) {
            httpmethod = HttpMethod.GET;
        } else {
            httpmethod = HttpMethod.POST;
        }
        RequestParams params = new RequestParams(url);

        //添加参数
        if (rmap != null) {
            // Each map entry becomes a request parameter; a null map sends none.
            Set<String> keys = rmap.keySet();
            for (String tempKey : keys) {
                params.addParameter(tempKey, rmap.get(tempKey));
            }
        }
        if (isS) {
            params.addHeader("Authorization", "bearer " + BridgeHelper.getToken());
        }
        // Unlike the Volley path, an empty apiVersion is skipped here as well as a null one.
        if(!TextUtils.isEmpty(apiVersion)){
            params.addHeader("version",apiVersion);
        }

        x.http().request(httpmethod, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                response.onResponse(s);
                response.onFinished();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                response.onErrorResponse(throwable);
                response.onFinished();
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            // The HResponse onFinished is called from onSuccess and onError instead, so it runs
            // once for each of those outcomes.
            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void pushPosta(String url, final HResponse response, String content) {
        RequestParams params = new RequestParams(url);
        // The raw string is the whole request body, and the token header is always added on this
        // path.
        params.setBodyContent(content);
        params.addHeader("Authorization", "bearer " + BridgeHelper.getToken());
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                response.onResponse(s);
                response.onFinished();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                response.onErrorResponse(throwable);
                response.onFinished();
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 系统阻塞请求方法
     * @param url
     * @return
     */
    @Override
    public String getSync(String url, Map<String, String> rmap) {
        RequestParams params = new RequestParams(url);
        params.addHeader("Authorization", "bearer " + BridgeHelper.getToken());
        if (rmap != null) {
            Set<String> keys = rmap.keySet();
            for (String tempKey : keys) {
                params.addParameter(tempKey, rmap.get(tempKey));
            }
        }
        String result = null;
        try {
            // Blocks the calling thread; any failure is printed and null is returned.
            result = x.http().getSync(params, String.class);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return result;
    }
}
