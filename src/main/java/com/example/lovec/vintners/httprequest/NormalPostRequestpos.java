/*
 * A Volley POST string request whose form body is the map given to the constructor.
 */
package com.example.lovec.vintners.httprequest;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

public class NormalPostRequestpos extends StringRequest {
    private final Map<String, String> params;

    public NormalPostRequestpos(String url, Response.Listener<String> listener, Response.ErrorListener errorListener, Map<String, String> params) {
        super(Method.POST, url, listener, errorListener);
        this.params = params;
    }

    @Override
    protected Map<String, String> getParams() {
        // Volley calls this when it builds the body and form-encodes the returned pairs.
        return params;
    }
}
