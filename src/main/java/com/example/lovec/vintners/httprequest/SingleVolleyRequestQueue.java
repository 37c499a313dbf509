package com.example.lovec.vintners.httprequest;

import android.content.Context;

/**
 * The app's one Volley queue, the shared library's; first-commit files import it under this name too.
 */
public class SingleVolleyRequestQueue {

    public static com.example.base_library.httprequest.SingleVolleyRequestQueue getInstance(Context context) {
        return com.example.base_library.httprequest.SingleVolleyRequestQueue.getInstance(context);
    }
}
