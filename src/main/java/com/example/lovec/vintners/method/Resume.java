/*
 * Sends résumé requests through a shared Volley queue and answers each one through a callback. The
 * two GET requests decode the body with Gson into a wrapper bean and pass its data only when its
 * message is OK. The three POST requests send a JSON body with a bearer token and report only
 * whether they succeeded. Network errors report false, with null data where data is passed.
 */
package com.example.lovec.vintners.method;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.example.base_library.http.HttpUrl;
import com.example.base_library.token.MyToken;
import com.example.lovec.vintners.entity.personalresume.ResumeIndustry;
import com.example.lovec.vintners.entity.personalresume.ResumeParameter;
import com.example.lovec.vintners.httprequest.SingleVolleyRequestQueue;
import com.google.gson.reflect.TypeToken;
import com.zz.utils.GsonResponseBean;
import com.zz.utils.GsonResponseListBean;
import com.zz.utils.GsonUtil;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Résumé requests shared by the résumé screens.
 */
public class Resume {

    /**
     * The data is null whenever the flag is false.
     */
    public interface BaseCallBack {
        void onBaseBack(boolean isSuccess, Object object);
    }

    /**
     * True only when the reply's message field is OK.
     */
    public interface CurrentCallback {
        void onCurrentRespone(boolean isSuccess);
    }

    /**
     * Forwards onBaseBack to OnResumeCallback, so subclasses implement just that one method.
     */
    public static abstract class OnResumeRequestDataCallbask implements BaseCallBack {
        public abstract void OnResumeCallback(boolean isSuccess, Object data);

        @Override
        public void onBaseBack(boolean isSuccess, Object object) {
            OnResumeCallback(isSuccess, object);
        }
    }

    /** Industries when catpid is empty, else the positions under catpid. */
    public static void resumeindustry(Context context, String catpid, BaseCallBack callBack) {
        // Adds the query only for a non-empty catpid, so "12" gives ?catpid=12 on the base url,
        // and null or empty requests the base url alone.
        String url = HttpUrl.resumeindustry + (TextUtils.isEmpty(catpid) ? "" : "?catpid=" + catpid);
        StringRequest request = new StringRequest(url, response -> {
            // The anonymous TypeToken subclass keeps the generic type, so Gson builds
            // ResumeIndustry items instead of untyped maps.
            GsonResponseListBean<ResumeIndustry> bean = GsonUtil.fromJson(response, new TypeToken<GsonResponseListBean<ResumeIndustry>>() {
            }.getType());
            // TextUtils.equals accepts null, so a missing message reports failure without
            // throwing.
            boolean ok = TextUtils.equals(bean.getMessage(), "OK");
            callBack.onBaseBack(ok, ok ? bean.getDataList() : null);
        }, error -> callBack.onBaseBack(false, null));
        // The application context is passed, so the shared queue is not handed the calling
        // screen's context.
        SingleVolleyRequestQueue.getInstance(context.getApplicationContext()).addToRequestQueue(request);
    }

    /** The option lists (salary, degree, certificate type, work years). */
    public static void getResumeParameter(Context context, BaseCallBack callBack) {
        StringRequest request = new StringRequest(HttpUrl.resumeparameter, response -> {
            GsonResponseBean<ResumeParameter> bean = GsonUtil.fromJson(response, new TypeToken<GsonResponseBean<ResumeParameter>>() {
            }.getType());
            boolean ok = TextUtils.equals(bean.getMessage(), "OK");
            // A single-object bean, so getDataBean is used rather than getDataList.
            callBack.onBaseBack(ok, ok ? bean.getDataBean() : null);
        }, error -> callBack.onBaseBack(false, null));
        SingleVolleyRequestQueue.getInstance(context.getApplicationContext()).addToRequestQueue(request);
    }

    /** Saves the given résumé fields for the signed-in user. */
    public static void resumeApply(Context context, Map<String, String> fields, CurrentCallback callback) {
        post(context, HttpUrl.resumeapply, fields, callback);
    }

    /** Adds the résumé of the given user to the signed-in user's favourites. */
    public static void jobresumefav(Context context, String userid, CurrentCallback callback) {
        // The user id goes in the query string, and the body is an empty JSON object.
        post(context, HttpUrl.jobresumefav + "?userid=" + userid, new HashMap<>(), callback);
    }

    public static void jobresumefavcancel(Context context, String userid, CurrentCallback callback) {
        post(context, HttpUrl.jobresumefavcancel + "?userid=" + userid, new HashMap<>(), callback);
    }

    private static void post(Context context, String url, Map<String, String> fields, CurrentCallback callback) {
        // Read once, when the request is built; getHeaders reuses this value rather than reading
        // the token again.
        String token = MyToken.getInstance().getToken();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, new JSONObject(fields), response -> {
            // optString returns a default instead of throwing when message is absent, so such a
            // reply reports false.
            callback.onCurrentRespone(TextUtils.equals(response.optString("message"), "OK"));
        }, error -> callback.onCurrentRespone(false)) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "bearer " + token);
                return headers;
            }
        };
        SingleVolleyRequestQueue.getInstance(context.getApplicationContext()).addToRequestQueue(request);
    }
}
