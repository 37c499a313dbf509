/*
 * A dialog-style activity for writing a comment. The text field takes focus once views are bound;
 * Send builds a map of the id and idtype extras plus the trimmed message, shows a progress HUD and
 * submits it on a background thread, and refresh then runs on the UI thread to hide the HUD and
 * report the outcome. Close, or a touch that no child view consumes, finishes it.
 */
package com.example.lovec.vintners.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.example.control_library.SVProgressHUD.SVProgressHUD;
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
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.androidannotations.rest.spring.annotations.RestService;

@EActivity(R.layout.selectpicpopupwindow)
public class PopupWindowSubmitComment extends Activity {

    @ViewById(R.id.selectpicpopupwindow_Content)
    EditText et_Content;

    /**
     * Sent to the server under the key "id"; it is null if the caller passed no such extra.
     */
    @Extra
    String tid;

    @Extra
    String idtype;

    @Pref
    Token_ token;
    @RestService
    RestClient restClient;


    @AfterViews
    void initView() {
        this.et_Content.setFocusable(true);
        this.et_Content.setFocusableInTouchMode(true);
        this.et_Content.requestFocus();
    }

    /**
     * Any touch not consumed by a child view, for example outside the dialog content, closes the
     * activity.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return true;
    }

    @Click({R.id.selectpicpopupwindow_Close, R.id.selectpicpopupwindow_Send})
    void Click(View view) {
        switch (view.getId()) {
            case R.id.selectpicpopupwindow_Close:
                finish();
                break;
            case R.id.selectpicpopupwindow_Send: //发送评论
                // The first check rejects empty text and the second rejects whitespace-only text
                // such as "   "; in both cases nothing is sent and no message is shown.
                if (!TextUtils.isEmpty(et_Content.getText())) {
                    if (et_Content.getText().toString().trim().length() > 0) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("id", tid);
                        map.put("idtype", idtype);
                        map.put("message", et_Content.getText().toString().trim());
                        SVProgressHUD.showWithStatus(this, "提交中...");
                        submitComments(map);
                    }
                }
                break;
        }
    }


    @Background
    void submitComments(HashMap<String, String> map) {
        Result<String> result = null;
        try {
            // With no stored token the empty string is used as the bearer value.
            restClient.setBearerAuth(token.accessToken().getOr(""));
            result = restClient.submitComment(map);
            refresh(result);
        } catch (Exception e) {
            e.printStackTrace();
            refresh(null);
        }
    }

    @UiThread
    void refresh(Result<String> result) {
        SVProgressHUD.dismiss(PopupWindowSubmitComment.this);
        // Any non-null result shows the server's message and closes the dialog; a null result
        // keeps it open so the user can send again.
        if (result != null) {
            Toast.makeText(PopupWindowSubmitComment.this, result.getMsg(),
                    Toast.LENGTH_LONG).show();
            finish();
        } else {
            Toast.makeText(PopupWindowSubmitComment.this, "评论失败，请重试",
                    Toast.LENGTH_LONG).show();
        }
    }
}
