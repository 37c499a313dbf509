/*
 * Collects a feedback text and a contact entry, checks that both are filled, and posts them to the
 * feedback endpoint. submit shows the progress HUD first. On invalid input it shows a toast and
 * dismisses the HUD itself. On valid input it passes a map to submitFeedback, which calls the
 * service on a background thread with the stored bearer token and hands the outcome to refresh on
 * the UI thread. refresh dismisses the HUD and closes the screen when the error code is zero.
 */
package com.example.lovec.vintners.ui;

import android.app.Activity;
import android.util.Log;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.example.control_library.SVProgressHUD.SVProgressHUD;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.json.Result;
import com.example.lovec.vintners.myinterface.OfferRestClient;
import com.example.lovec.vintners.myinterface.Token_;
import com.example.lovec.vintners.tool.JudgmentContent;

import java.util.HashMap;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.androidannotations.rest.spring.annotations.RestService;

/**
 * 意见反馈
 */
@EActivity(R.layout.activity_feedback)
@WindowFeature(Window.FEATURE_NO_TITLE)
public class ActivityFeedback extends Activity {

    @ViewById(R.id.feedback_content)
    EditText et_content; //反馈内容
    @ViewById(R.id.feedback_phone)
    EditText et_phone; //联系方式
    @Click(R.id.myNavigation2sBack)
    void back(){
        finish();
    }
    @Click(R.id.feedback_submit)
    void submit(){
        SVProgressHUD.showWithStatus(this,"提交中...");
        // The HUD is already showing at this point, so the invalid-input branch must dismiss it
        // itself; on valid input, dismissal is left to refresh.
        if (JudgmentContent.judgeEditTextContent(et_content)&&JudgmentContent.judgeEditTextContent(et_phone)) {
            //说明内容不为空
            HashMap<String, String> data = new HashMap<>();
            data.put("content", et_content.getText().toString().trim());
            // The contact entry is sent under the "title" key, next to the trimmed feedback text
            // under "content".
            data.put("title", et_phone.getText().toString().trim());
            submitFeedback(data);
        } else {
            Toast.makeText(this, "请输入反馈内容或联系方式。", Toast.LENGTH_SHORT).show();
            SVProgressHUD.dismiss(this);

        }
    }
    @Pref
    Token_ token;//用于保存token地方
    @RestService
    OfferRestClient restClient;//接口
    /*
  提交界面信息
   */
    @Background
    void submitFeedback(HashMap<String, String> data) {
        // When no token is stored, getOr supplies an empty string, so the header value is never
        // null.
        restClient.setBearerAuth(token.accessToken().getOr(""));
        try {
            Result result = restClient.feedback(data); //result对象是Result类型
            refresh(result);
        } catch (Exception e) {
            e.printStackTrace();
            // Passing null makes refresh show the network-failure toast; the HUD is dismissed
            // there in both cases.
            refresh(null);
            Log.e("error", "Exception:" + e.getMessage());
        }
    }
    @UiThread
    void refresh(Result result) {
        SVProgressHUD.dismiss(this);
        if (result != null) {
            // A non-null result with a nonzero errCode only dismisses the HUD; no toast is shown
            // and the screen stays open.
            if (result.getErrCode() == 0){
                Toast.makeText(this,"感谢您的反馈，我们会尽快处理。", Toast.LENGTH_SHORT).show();
                finish();
            }
        }else {
            Toast.makeText(this, "提交失败，请检查网络后重试。", Toast.LENGTH_SHORT).show();
        }
    }
}
