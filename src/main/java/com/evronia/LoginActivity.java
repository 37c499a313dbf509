/*
 * Builds a login form in code. A tap trims the account but not the password. login gets an IM kit
 * for that account, stores it in LoginSampleHelper, and starts the IM login. Both outcomes are
 * posted with runOnUiThread before touching the UI. Success opens FragmentTabs and closes this
 * screen; an error shows a toast.
 */
package com.evronia;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.evronia.fragment.FragmentTabs_;
import com.evronia.sample.LoginSampleHelper;

/**
 * IM 登录：退出 IM 后在这里重新登录，成功后回到 IM 首页
 */
public class LoginActivity extends AppCompatActivity {
    EditText account;
    EditText password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        account = new EditText(this);
        account.setHint("账号");
        password = new EditText(this);
        password.setHint("密码");
        // Masks the password as it is typed.
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        Button login = new Button(this);
        login.setText("登录");
        layout.addView(account);
        layout.addView(password);
        layout.addView(login);
        setContentView(layout);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login(account.getText().toString().trim(), password.getText().toString());
            }
        });
    }

    void login(String userId, String pwd) {
        // The kit is obtained per user id, so each account logs in with its own kit.
        YWIMKit imKit = YWAPI.getIMKitInstance(userId, "YOUR_OPENIM_APP_KEY");
        // Stored before login so other screens, such as FindContactActivity through getIMKit, use
        // this same kit.
        LoginSampleHelper.getInstance().setIMKit(imKit);
        imKit.getLoginService().login(YWLoginParam.createLoginParam(userId, pwd), new IWxCallback() {
            @Override
            public void onSuccess(Object... result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        FragmentTabs_.intent(LoginActivity.this).start();
                        // Finishing removes the login screen, so back from the tabs does not
                        // return here.
                        finish();
                    }
                });
            }

            @Override
            public void onError(int code, String info) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(LoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            // Progress updates are ignored; only the final outcome changes the screen.
            @Override
            public void onProgress(int progress) {
            }
        });
    }
}
