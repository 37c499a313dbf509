/*
 * Asks the server for pending company invites and, when any come back, shows one dialog naming
 * every inviting company. The single shared instance holds no state, so getCompanyInvite can be
 * called from any activity. The response goes straight to showInvite, and a failed request shows
 * nothing.
 */
package com.example.cloudlibrary.bean;

import android.app.Activity;

import com.example.base_library.network.INetWorkData;
import com.example.base_library.network.NetWorkRequest;
import com.example.data_library.InterfaceAddress;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * 查询企业邀请，有邀请时提示用户
 */
public class CompanyInvite {
    private static final CompanyInvite instance = new CompanyInvite();

    public static CompanyInvite getInstance() {
        return instance;
    }

    public void getCompanyInvite(final Activity activity) {
        NetWorkRequest netWorkRequest = new NetWorkRequest(activity, new INetWorkData() {
            @Override
            public void success(String obj, int what) {
                showInvite(activity, obj);
            }

            @Override
            public void accessFailure(int what) {
            }
        });
        InterfaceAddress.getInstance().getCompanyInvite(netWorkRequest);
    }

    private void showInvite(Activity activity, String json) {
        JsonObject result;
        try {
            result = new JsonParser().parse(json).getAsJsonObject();
        } catch (RuntimeException e) {
            return;
        }
        // Drops replies that arrive after the activity began finishing, so no dialog opens on a
        // closing screen. It also drops bodies that are not JSON or have no content array.
        if (activity.isFinishing() || !result.has("content") || !result.get("content").isJsonArray()) {
            return;
        }
        StringBuilder names = new StringBuilder();
        for (JsonElement invite : result.getAsJsonArray("content")) {
            // A content of [{"name":"A"},{"name":"B"}] gives "A、B". Each entry must be an object
            // with a name.
            names.append(names.length() > 0 ? "、" : "").append(invite.getAsJsonObject().get("name").getAsString());
        }
        // An empty array shows nothing.
        if (names.length() == 0) {
            return;
        }
        final MaterialDialog dialog = new MaterialDialog(activity);
        dialog.content(names + " 邀请您加入企业").btnNum(1).btnText("确定").show();
        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
            }
        });
    }
}
