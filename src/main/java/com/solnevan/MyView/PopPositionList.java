/*
 * Shows a dialog listing the contents of an Aboutfacesignpost, each wrapped in
 * AboutfacesignpostContents with false as its first argument. When the register button is tapped,
 * it joins the integers the adapter returns into a comma-separated string and posts them with the
 * stored access token. On a successful response it shows the server's msg, dismisses the dialog,
 * sends a local "resubmit" broadcast and finishes the scanning activity. Errors go to
 * MyVolleyError. mDialog is a field, so the response handler dismisses whichever dialog
 * showPositionList created last.
 */
package com.solnevan.MyView;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.example.base_library.BaseDialog;
import com.example.base_library.http.HttpUrl;
import com.example.base_library.httprequest.MyVolleyError;
import com.example.base_library.httprequest.SingleVolleyRequestQueue;
import com.example.control_library.SVProgressHUD.SVProgressHUD;
import com.example.lovec.vintners.MyApplication;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.ui.ScanQRCodeActivity;
import com.solnevan.adapter.PopPositionListAdapter;
import com.solnevan.entity.Aboutfacesignpost;
import com.solnevan.entity.AboutfacesignpostContent;
import com.solnevan.entity.AboutfacesignpostContents;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PopPositionList{
    BaseDialog mDialog;
    BaseDialog.Builder builder;
    /**
     * Each call builds a new dialog and overwrites mDialog and builder.
     */
    public void showPositionList(final ScanQRCodeActivity context, Aboutfacesignpost aboutfacesignpost){
        builder = new BaseDialog.Builder(context)
                .setTheme(com.example.brirerix.R.style.BaseDialogTheme_alpha)
                .setContentView(R.layout.pop_position_list)
                .setCancelable(true)
                .setTouchCancle(true)
                .setWidthPercent(1D);

        mDialog = builder.create();
        RecyclerView recyclerView = (RecyclerView) mDialog.findViewById(R.id.positionList_RecyclerView);

        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setAutoMeasureEnabled(true);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);

        final PopPositionListAdapter adapter = new PopPositionListAdapter();

        recyclerView.setAdapter(adapter);

        ArrayList<AboutfacesignpostContents> positionListBeen = new ArrayList<>();
        // getContent() must not be null, because the loop iterates it directly.
        for (AboutfacesignpostContent post:aboutfacesignpost.getContent()
             ) {
            positionListBeen.add(new AboutfacesignpostContents(false,post));
        }

        adapter.addList(positionListBeen);
        mDialog.findViewById(R.id.interviews_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The returned integers are joined with commas and no trailing comma. For example,
                // [3, 7, 12] becomes "3,7,12", and an empty list sends an empty string.
                ArrayList<Integer> list =  adapter.getAboutFacePostItem();
                String data = "";
                for (int i = 0 ; i < list.size() ; i ++){
                    if (i == list.size() - 1){
                        data += String.valueOf(list.get(i));
                    }else {
                        data += (String.valueOf(list.get(i)) + ",");
                    }
                }
                // The token is read when the button is tapped, not when the dialog opens.
                String token = MyApplication.getInstance().getMapToken().get("access_token");
                saveAboutFaceSign(context,data,token);
            }
        });
        mDialog.findViewById(R.id.positionList_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }

    /**
     * The ids are sent only as the bespeakId query parameter, appended as given, and the JSON body
     * is an empty object built from an empty map. The progress HUD shown first is dismissed in
     * both the success and the error listener.
     */
    void saveAboutFaceSign(final ScanQRCodeActivity context,String postId, final String token){
        SVProgressHUD.showWithStatus(context,"提交中...");
        Map<String,String> map = new HashMap<>();
        JSONObject jsonObject = new JSONObject(map);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.recruit.example"+HttpUrl.saveAboutFaceSign + "?bespeakId=" + postId ,jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                SVProgressHUD.dismiss(context);
                try {
                    // getString throws JSONException when msg is absent. In that case the HUD is
                    // already gone, but the dialog stays open and the activity is not finished.
                    String  str= response.getString("msg");
                    Toast.makeText(context,str, Toast.LENGTH_LONG).show();
                    if (mDialog != null){
                        mDialog.dismiss();
                    }
                    LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
                    // Listeners registered for the "resubmit" action on the local broadcast
                    // manager get it before this activity finishes.
                    manager.sendBroadcast(new Intent("resubmit"));
                    context.finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Dismissing the HUD here as well keeps it from staying on screen after a failed
                // request.
                MyVolleyError.getVolleyError(context,error);
                SVProgressHUD.dismiss(context);
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Every request carries the token as a bearer Authorization header.
                Map<String,String> headers = new HashMap<>();
                headers.put("Authorization", "bearer " + token);
                return headers;
            }
        };
        // The queue singleton is obtained with the application context rather than the activity.
        SingleVolleyRequestQueue.getInstance(context.getApplicationContext()).addToRequestQueue(jsonObjectRequest);
    }
}
