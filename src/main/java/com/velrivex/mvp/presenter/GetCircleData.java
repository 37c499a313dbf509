/*
 * Sends Volley GET requests on the shared queue for the post feed. A page request parses the body
 * into Circle and gives the post list to the presenter with its load type. If the request fails,
 * it stops the list's refresh and load-more spinners, reports the load type to CircleInterface,
 * and lets MyVolleyError show the error. A delete request removes every post with the given tid
 * from the adapter when the error code is 0. It shows the server's message in a toast whatever the
 * code.
 */
package com.velrivex.mvp.presenter;

import android.app.Activity;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.base_library.httprequest.MyVolleyError;
import com.example.base_library.httprequest.SingleVolleyRequestQueue;
import com.google.gson.Gson;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.velrivex.adapter.CircleAdapter;
import com.velrivex.json.circle.Circle;
import com.velrivex.json.circle.Content;
import com.velrivex.myinterface.CircleInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Feed requests: a page of posts (sent to the presenter by load type) and the deletion of a post.
 * version is the request's "version" header; token, when given, its bearer authorization.
 */
public class GetCircleData {
    /**
     * Receives parsed pages; if its view is already cleared, loadData does nothing.
     */
    private final CirclePresenter presenter;
    private final Activity context;
    private final CircleInterface circleInterface;

    public GetCircleData(CirclePresenter presenter, Activity context, CircleInterface circleInterface) {
        this.presenter = presenter;
        this.context = context;
        this.circleInterface = circleInterface;
    }

    /**
     * Same as the token overload with a null token, so no Authorization header is sent.
     */
    public void circleData(String url, String version, HashMap<String, String> params, int loadType, SuperRecyclerView recyclerView) {
        circleData(url, version, null, params, loadType, recyclerView);
    }

    public void circleData(String url, String version, String token, HashMap<String, String> params, final int loadType,
                           final SuperRecyclerView recyclerView) {
        send(url, version, token, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Circle circle = new Gson().fromJson(response, Circle.class);
                // A body without a page, or a page without a post list, gives an empty list, so
                // the presenter never gets null; for example {"errCode":0} loads zero posts.
                ArrayList<Content> contents = circle.getContent() == null || circle.getContent().getContent() == null
                        ? new ArrayList<Content>() : circle.getContent().getContent();
                presenter.loadData(loadType, contents);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Both spinners are stopped here because a failed load never reaches the
                // presenter.
                recyclerView.setRefreshing(false);
                recyclerView.hideMoreProgress();
                circleInterface.errorHandling(loadType);
                MyVolleyError.getVolleyError(context, error);
            }
        });
    }

    public void circleData(String url, String version, String token, int loadType, SuperRecyclerView recyclerView,
                           final CircleAdapter adapter, final String circleId) {
        send(url, version, token, null, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Circle result = new Gson().fromJson(response, Circle.class);
                // Only code 0 removes the post; any other code leaves the list as it is but still
                // shows the message.
                if (result.getErrCode() == 0) {
                    for (Iterator<Content> it = adapter.getDatas().iterator(); it.hasNext(); ) {
                        // Removing through the iterator keeps the loop valid while the list
                        // shrinks. tid is compared as text, so tid 42 matches circleId "42", and
                        // every post with that tid is removed.
                        if (String.valueOf(it.next().getTid()).equals(circleId)) it.remove();
                    }
                    // Redraws the whole list because the removed rows' positions are not tracked.
                    adapter.notifyDataSetChanged();
                }
                Toast.makeText(context, result.getMsg(), Toast.LENGTH_SHORT).show();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MyVolleyError.getVolleyError(context, error);
            }
        });
    }

    private void send(String url, final String version, final String token, final Map<String, String> params,
                      Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // Every request is a GET, and Volley asks for a freshly built header map each time.
        SingleVolleyRequestQueue.getInstance(context).addToRequestQueue(new StringRequest(Request.Method.GET, url, listener, errorListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("version", version);
                // With token abc the header reads "Authorization: bearer abc"; with no token only
                // the version header is sent.
                if (token != null) headers.put("Authorization", "bearer " + token);
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        });
    }
}
