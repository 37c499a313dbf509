package com.example.lovec.vintners.httprequest;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class SingleVolleyRequestQueue {
    private static SingleVolleyRequestQueue instance;
    private final RequestQueue requestQueue;

    private SingleVolleyRequestQueue(Context context) {
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static synchronized SingleVolleyRequestQueue getInstance(Context context) {
        if (instance == null) {
            instance = new SingleVolleyRequestQueue(context);
        }
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        requestQueue.add(request);
    }
}
