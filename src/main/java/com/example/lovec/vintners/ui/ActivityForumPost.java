/*
 * Checks that subject and body are both filled in, sends them with fid as a form on a worker
 * thread, then reports the result on the main thread. The screen closes only on success.
 */
package com.example.lovec.vintners.ui;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.base_library.token.MyToken;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.json.Result;
import com.example.lovec.vintners.myinterface.RestClient;
import com.example.lovec.vintners.tool.JudgmentContent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;
import org.springframework.util.LinkedMultiValueMap;

/**
 * A new thread in board fid, under the heading tag.
 */
@EActivity(R.layout.activity_forum_post)
public class ActivityForumPost extends Activity {
    @Extra
    String fid;
    @Extra
    String tag;
    @ViewById(R.id.forumPostTag)
    TextView tv_tag;
    @ViewById(R.id.forumPostSubject)
    EditText et_subject;
    @ViewById(R.id.forumPostMessage)
    EditText et_message;
    @RestService
    RestClient restClient;

    @AfterViews
    void initViews() {
        tv_tag.setText(tag);
    }

    @Click(R.id.forumPostSend)
    void send() {
        // Text made only of blanks counts as empty.
        if (JudgmentContent.judgeEditTextContent(et_subject) && JudgmentContent.judgeEditTextContent(et_message)) {
            submit(et_subject.getText().toString().trim(), et_message.getText().toString().trim());
        } else {
            Toast.makeText(this, "请输入标题和内容", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs off the main thread, so it must not touch views; results go through refresh.
     */
    @Background
    void submit(String subject, String message) {
        LinkedMultiValueMap<String, Object> data = new LinkedMultiValueMap<String, Object>();
        data.add("fid", fid);
        data.add("subject", subject);
        data.add("message", message);
        try {
            // The current token is added as a bearer header on every send.
            restClient.setHeader("Authorization", "bearer " + MyToken.getInstance().getToken());
            restClient.setHeader("Content-Type", "application/x-www-form-urlencoded");
            refresh(restClient.submitPosts(data));
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, whether network, parsing or a missing token, shows the same retry
            // message.
            refresh(null);
        }
    }

    @UiThread
    void refresh(Result result) {
        // On failure the screen stays open with the typed text kept, so tapping send again
        // retries.
        if (result != null && result.isOk()) {
            Toast.makeText(this, "发布成功", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            Toast.makeText(this, "发布失败请重试。", Toast.LENGTH_SHORT).show();
        }
    }
}
