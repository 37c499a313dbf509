package com.example.oa.statichelper.bridgehelper;

import android.content.Context;

/**
 * The app's one Volley queue (the shared library's), under the name that this module's files import.
 */
public class SingleVolleyRequestQueue {

    public static com.example.base_library.httprequest.SingleVolleyRequestQueue getInstance(Context context) {
        return com.example.base_library.httprequest.SingleVolleyRequestQueue.getInstance(context);
    }
}
