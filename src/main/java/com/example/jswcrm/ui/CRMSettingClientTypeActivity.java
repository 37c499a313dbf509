/*
 * Edits the display name of one customer level. initAfter parses the "type" extra as the level
 * number and pre-fills the field from the cached authority's level aliases. The save ripple posts
 * the level and the trimmed name with message code 101. onHandleMessage shows the server's message
 * and, on error code 0, returns result 103 and closes.
 */
package com.example.jswcrm.ui;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.andexert.library.RippleView;
import com.example.base_library.BaseActivity;
import com.example.base_library.authority.authent.AuthorityBean;
import com.example.base_library.authority.authent.authority.Authority;
import com.example.base_library.authority.authent.authority.LevelAlias;
import com.example.base_library.token.MyToken;
import com.example.jswcrm.R;
import com.example.jswcrm.json.Result;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * The name of the first (type "1") or second (type "2") level of customers.
 */
public class CRMSettingClientTypeActivity extends BaseActivity {
    EditText client_type_name;
    int level;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_crm_setting_client_type;
    }

    @Override
    public void initAfter(Bundle savedInstanceState) {
        // Integer.parseInt throws on a missing or non-numeric type, so callers must pass a digit
        // string such as "1".
        level = Integer.parseInt(getIntent().getExtras().getString("type"));
        client_type_name = (EditText) findViewById(R.id.client_type_name);
        Authority authority = AuthorityBean.getInstance().getAuthority();
        // Any layer of the cached authority may be absent; in that case the field simply starts
        // empty.
        if (authority != null && authority.getContent() != null && authority.getContent().getLevelAlias() != null) {
            for (LevelAlias alias : authority.getContent().getLevelAlias()) {
                // If several aliases share the level, the last match wins, because each match
                // overwrites the text.
                if (alias.getCustomerLevel() == level) {
                    client_type_name.setText(alias.getName());
                }
            }
        }
        ((RippleView) findViewById(R.id.client_type_save)).setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                String name = client_type_name.getText().toString().trim();
                // Blank or all-space input stops here with a prompt, and nothing is sent.
                if (TextUtils.isEmpty(name)) {
                    Toast.makeText(CRMSettingClientTypeActivity.this, "请输入客户类型名称", Toast.LENGTH_LONG).show();
                    return;
                }
                Map<String, Object> map = new HashMap<>();
                map.put("customerLevel", level);
                map.put("name", name);
                showDialog("保存中...");
                myStringRequestPost("http://203.0.113.10:37777/api/crm-config/level-alias", map, MyToken.getInstance().getToken(), 101);
            }
        });
    }

    @Override
    public void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        dismissDialog();
        // The dialog is dismissed for any message, but only the save request's answer is parsed.
        if (msg.what == 101) {
            Result result = new Gson().fromJson(msg.obj.toString(), Result.class);
            Toast.makeText(this, result.getMsg(), Toast.LENGTH_LONG).show();
            if (result.getErrCode() == 0) {
                setResult(103);
                finish();
            }
        }
    }
}
