/*
 * One shared instance sends a GET through the app-wide Volley queue. The reply is parsed as a JSON
 * tree first, so errCode can be checked before Gson maps content to CheckUpdate. A higher version
 * code opens a two-button dialog, and its second button hands the download URL to whatever
 * activity handles ACTION_VIEW. The failure and up-to-date toasts appear only when showLatest is
 * set. Transport errors always go to MyVolleyError.
 */
package com.example.base_library;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.base_library.httprequest.MyVolleyError;
import com.example.base_library.httprequest.SingleVolleyRequestQueue;
import com.example.base_library.update.CheckUpdate;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Asks the backend for the newest release ({"errCode":0,"content":CheckUpdate}) and offers to
 * download it when its version code is above the installed one.
 */
public class UpdateApp {
    private static final UpdateApp instance = new UpdateApp();

    public static UpdateApp getInstance() {
        return instance;
    }

    /**
     * @param showLatest also tell the user when the installed version is the newest
     */
    public void update(final Activity activity, final boolean showLatest) {
        StringRequest request = new StringRequest("https://api.app-backend.example/checkUpdate/android", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JsonObject json = JsonParser.parseString(response).getAsJsonObject();
                if (json.get("errCode").getAsInt() != 0) {
                    if (showLatest) {
                        Toast.makeText(activity, "检查更新失败", Toast.LENGTH_LONG).show();
                    }
                    return;
                }
                CheckUpdate update = new Gson().fromJson(json.get("content"), CheckUpdate.class);
                // Only a strictly higher code offers the update: with 12 installed, a reply of 12
                // counts as up to date. Update is null when content is JSON null.
                if (update != null && update.getVersionCode() > installedVersion(activity)) {
                    offer(activity, update);
                } else if (showLatest) {
                    Toast.makeText(activity, "已是最新版本", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MyVolleyError.getVolleyError(activity, error);
            }
        });
        // The request runs asynchronously, and Volley delivers both listeners on the main thread,
        // so the toasts and the dialog can be shown directly.
        SingleVolleyRequestQueue.getInstance(activity).addToRequestQueue(request);
    }

    private static int installedVersion(Activity activity) {
        try {
            // If the own package can't be found, 0 is returned, so any positive remote version
            // code is offered.
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    private static void offer(final Activity activity, final CheckUpdate update) {
        final MaterialDialog dialog = new MaterialDialog(activity);
        // Only versionName is shown to the user; the version code is used only for the comparison.
        dialog.content("发现新版本" + update.getVersionName() + "，是否更新?")
                .btnText("取消", "更新")
                .show();
        // The listeners follow the order of btnText: the first ("取消") only closes the dialog, and
        // the second ("更新") opens the URL.
        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
            }
        }, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                // This opens the release URL outside the app, for example in a browser, and then
                // closes the dialog.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(update.getUrl())));
                dialog.dismiss();
            }
        });
    }
}
