/*
 * Base for AppCompat screens. onCreate registers the screen with AppStackUtils, sets the layout
 * and builds the handler before calling initAfter, and onDestroy removes the registration and
 * closes any progress window. Requests are Volley requests added to the single shared queue from
 * SingleVolleyRequestQueue, with headers built by headers(token). Callers should use what values
 * other than 2, because 2 is also the failure code and the two cases would otherwise look the
 * same.
 */
package com.example.base_library;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.example.base_library.handle.IHandleMessage;
import com.example.base_library.handle.MyHandler;
import com.example.base_library.httprequest.MyVolleyError;
import com.example.base_library.httprequest.SingleVolleyRequestQueue;
import com.example.base_library.stack.AppStackUtils;
import com.example.base_library.stack.PendingUtils;
import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * AppCompat counterpart of BaseFragmentActivity: replies reach onHandleMessage with the caller's
 * what (obj = body), failures with what 2 after MyVolleyError has handled them.
 */
public abstract class BaseAppCompatActivity extends AppCompatActivity implements IHandleMessage {
    public Context myContext;
    public MyHandler<BaseAppCompatActivity> mHandler;
    public KProgressHUD hud;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppStackUtils.getInstance().addActivity(this);
        setContentView(getLayoutResource());
        myContext = this;
        mHandler = new MyHandler<>(this);
        initAfter(savedInstanceState);
    }

    public abstract int getLayoutResource();

    public abstract void initAfter(Bundle savedInstanceState);

    @Override
    public void onHandleMessage(Message msg) {
    }

    @Override
    protected void onDestroy() {
        AppStackUtils.getInstance().removeActivity(this);
        dismissDialog();
        super.onDestroy();
    }

    public void myStringRequest(String url) {
        // The short form sends no token and replies with what 1.
        myStringRequest(url, null, 1);
    }

    public void myStringRequest(String url, final String token, final int what) {
        send(new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                reply(what, response);
            }
        }, errorListener()) {
            @Override
            public Map<String, String> getHeaders() {
                return headers(token);
            }
        });
    }

    public void myStringRequestPost(String url, Map<String, ?> map, final String token, final int what) {
        // Gson turns the map into the JSON request body. The reply must parse as a JSON object; a
        // reply that does not parse goes to the error listener instead.
        send(new JsonObjectRequest(Request.Method.POST, url, new Gson().toJson(map), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                reply(what, response);
            }
        }, errorListener()) {
            @Override
            public Map<String, String> getHeaders() {
                return headers(token);
            }
        });
    }

    private void send(Request<?> request) {
        // Passing the application context keeps the shared queue from referencing this activity.
        SingleVolleyRequestQueue.getInstance(getApplicationContext()).addToRequestQueue(request);
    }

    /**
     * Each request gets its own error listener, and all of them behave the same way.
     */
    private Response.ErrorListener errorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MyVolleyError.getVolleyError(BaseAppCompatActivity.this, error);
                // The failure message has no obj and does not carry the caller's what, so a screen
                // with several requests in flight cannot tell which one failed.
                reply(2, null);
            }
        };
    }

    private void reply(int what, Object obj) {
        // A new Message is built for each reply; obj is a String for GET replies and a JSONObject
        // for POST replies.
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        mHandler.sendMessage(msg);
    }

    private static Map<String, String> headers(String token) {
        Map<String, String> map = new HashMap<>();
        // A null token means no Authorization header at all; otherwise the value is "bearer " plus
        // the token, so token abc gives "bearer abc".
        if (token != null) {
            map.put("Authorization", "bearer " + token);
        }
        return map;
    }

    public void openActivity(Class<?> pClass, Bundle pBundle) {
        // Without an explicit code, screens are opened through PendingUtils with request code
        // 1000.
        openActivity(pClass, pBundle, 1000);
    }

    public void openActivity(Class<?> pClass, Bundle pBundle, int code) {
        PendingUtils.open(this, pClass, pBundle, code);
    }

    public void showDialog(String str) {
        // The progress window is built once and reused; later calls only change its label.
        if (hud == null) {
            hud = KProgressHUD.create(this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setDimAmount(0.5f);
        }
        hud.setLabel(str).show();
    }

    public void dismissDialog() {
        if (hud != null) {
            hud.dismiss();
        }
    }
}
