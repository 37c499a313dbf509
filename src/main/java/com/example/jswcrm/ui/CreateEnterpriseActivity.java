/*
 * Submits an application for a company. The submit handler requires a non-empty trimmed name, then
 * posts the name and phone with code 101. onHandleMessage shows the server's message and closes
 * the screen only when the error code is 0. On any other code the form stays open with its input.
 */
package com.example.jswcrm.ui;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.example.base_library.BaseActivity;
import com.example.base_library.token.MyToken;
import com.example.jswcrm.R;
import com.example.jswcrm.json.Result;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * Applies for the user's company to settle in: its name and a phone to reach it.
 */
public class CreateEnterpriseActivity extends BaseActivity {
    EditText enterprise_name, enterprise_phone;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_create_enterprise;
    }

    @Override
    public void initAfter(Bundle savedInstanceState) {
        enterprise_name = (EditText) findViewById(R.id.create_enterprise_name);
        enterprise_phone = (EditText) findViewById(R.id.create_enterprise_phone);
        findViewById(R.id.create_enterprise_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the name is required; the phone is sent trimmed even when empty.
                if (TextUtils.isEmpty(enterprise_name.getText().toString().trim())) {
                    Toast.makeText(CreateEnterpriseActivity.this, "请输入企业名称", Toast.LENGTH_LONG).show();
                    return;
                }
                Map<String, Object> map = new HashMap<>();
                map.put("name", enterprise_name.getText().toString().trim());
                map.put("phone", enterprise_phone.getText().toString().trim());
                showDialog("提交中...");
                myStringRequestPost("http://203.0.113.10:37777/api/company/apply", map, MyToken.getInstance().getToken(), 101);
            }
        });
    }

    @Override
    public void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        dismissDialog();
        // Other message codes only dismiss the dialog.
        if (msg.what == 101) {
            Result result = new Gson().fromJson(msg.obj.toString(), Result.class);
            Toast.makeText(this, result.getMsg(), Toast.LENGTH_LONG).show();
            if (result.getErrCode() == 0) finish();
        }
    }
}
