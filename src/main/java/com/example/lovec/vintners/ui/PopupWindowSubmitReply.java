/*
 * A dialog-style activity for replying within a thread. Once views are bound the bearer token is
 * set and the field focused; Send either shows a login prompt when no access token is stored or
 * calls submitComments on a background thread, which posts pid, tid, fid and the trimmed message.
 * refreshInterface then reports the result on the UI thread and, on success, broadcasts a local
 * "comment" intent and finishes.
 */
package com.example.lovec.vintners.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.example.data_library.PromptLogin;
import com.example.lovec.vintners.MyApplication;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.json.Result;
import com.example.lovec.vintners.myinterface.RestClient;
import com.example.lovec.vintners.myinterface.Token_;

import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.androidannotations.rest.spring.annotations.RestService;

@EActivity(R.layout.selectpicpopupwindow)
@WindowFeature(Window.FEATURE_NO_TITLE)
public class PopupWindowSubmitReply extends Activity {
    //回复所包括的一些参数
    @Extra
    String tid, pid, fid;
    @ViewById(R.id.selectpicpopupwindow_Content)
    EditText et_Content;

    @Pref
    Token_ token;
    @RestService
    RestClient restClient;
    MyApplication myApplication;


    @AfterViews
    void initViews() {
        // The token is set again in submitComments, so the value stored at send time is the one
        // used.
        restClient.setBearerAuth(token.accessToken().getOr(""));
        myApplication = (MyApplication) getApplicationContext();
        this.et_Content.setFocusable(true);
        this.et_Content.setFocusableInTouchMode(true);
        this.et_Content.requestFocus();
    }

    @Click(R.id.selectpicpopupwindow_Close)
    void myClose() {
        finish();
    }

    @Click(R.id.selectpicpopupwindow_Send) //发送评论
    void mySubmitComments() {
        // exists() only checks that a token is stored; a stored empty value still passes and is
        // sent.
        if (token.accessToken().exists()) {
            submitComments();
        } else {
            PromptLogin.popUpLoding(this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return true;
    }

    @Background
    void submitComments() {
        restClient.setBearerAuth(token.accessToken().getOr(""));
        // The text is read on the background thread; empty or whitespace-only input returns
        // without a request, a toast or a callback.
        if (!TextUtils.isEmpty(et_Content.getText())) {
            if (et_Content.getText().toString().trim().length() > 0) {
                HashMap<String, String> map = new HashMap<>();
                map.put("pid", pid);
                map.put("tid", tid);
                map.put("fid", fid);
                map.put("message", et_Content.getText().toString().trim());
                try {
                    Result<String> result = restClient.submitReply(map);
                    refreshInterface(result);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any request failure is reported as null, which refreshInterface shows as a
                    // network failure.
                    refreshInterface(null);
                }
            }
        }


    }

    @UiThread
    void refreshInterface(Result<String> result) {
        // On failure the dialog stays open so the user can retry.
        if (result == null) {
            Toast.makeText(getApplication(),
                    "评论失败，请检测网络以后再重试。", Toast.LENGTH_SHORT)
                    .show();
        } else {
            Toast.makeText(getApplication(), result.getMsg(), Toast.LENGTH_SHORT)
                    .show();
            LocalBroadcastManager broadcastManager = LocalBroadcastManager
                    .getInstance(this);
            // The broadcast stays inside the app process and reaches only receivers registered
            // with LocalBroadcastManager for the "comment" action; it is sent only after a
            // non-null result.
            Intent intent = new Intent("comment");
            broadcastManager.sendBroadcast(intent);
            finish();
        }
    }
}
