/*
 * Password reset screen built on BaseActivity's request helpers. The user enters a phone number
 * and taps the code label to request an SMS code under request code 101, then submits a new
 * password with that code under request code 100. onHandleMessage handles both responses by those
 * codes. An SMS receiver registered in onStart fills in the code field automatically, and
 * onDestroy unregisters it. A successful reset shows a dialog that counts down three seconds and
 * then closes the screen.
 */
package com.example.lovec.vintners.ui;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.base_library.BaseActivity;
import com.example.base_library.Result;
import com.example.base_library.token.MyToken;
import com.example.lovec.vintners.MyApplication;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.service.SMSBroadcastReceiver;
import com.example.lovec.vintners.tool.JudgmentContent;
import com.example.lovec.vintners.view.CustomAlertdialogs;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ActivityModifyPassword extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {
    View vTitle;
    TextView tv_title;
    ImageView ib_back;
    EditText et_phone;
    EditText et_newpaswword;
    ImageButton ib_look;
    EditText et_verificationCode;
    TextView tv_code;
    Button tv_submit;
    //关于网络请求
    Context context;
    MyApplication myApplication;
    Map<String, String> mapToken;
    private SMSBroadcastReceiver mSMSBroadcastReceiver;
    /**
     * This is the standard Android broadcast action for an incoming SMS.
     */
    private final String ACTION = "android.provider.Telephony.SMS_RECEIVED";
    /**
     * Holds the seconds shown by the success dialog's countdown. It is reset to 3 when the
     * countdown ends, so a later success starts again from 3.
     */
    int second = 3;
    /**
     * True while the new password is shown as plain text. Each tap on ib_look flips it.
     */
    boolean isChecked = false;

    @Override
    public int getLayoutResource() {
        return R.layout.activitymodifypassword;
    }

    @Override
    public void initAfter(Bundle savedInstanceState) {
        // context and mapToken are captured before init wires up the views.
        context = this;
        myApplication = (MyApplication) getApplicationContext();
        mapToken = myApplication.getMapToken();

        init();
    }

    /*
        *
        * 初始化控件
        *  */
    private void init() {
        vTitle = findViewById(R.id.modifypasswordtitle);
        tv_title = (TextView) vTitle.findViewById(R.id.myNavigationTitle);
        tv_title.setText("修改密码");
        ib_back = (ImageView) vTitle.findViewById(R.id.myNavigationBack);
        ib_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        et_phone = (EditText) findViewById(R.id.modifypasswordphone);
        et_newpaswword = (EditText) findViewById(R.id.modifypasswordnew);
        ib_look = (ImageButton) findViewById(R.id.modifypasswordlook);
        ib_look.setOnClickListener(this);
        et_verificationCode = (EditText) findViewById(R.id.modifypasswordcode);
        tv_code = (TextView) findViewById(R.id.modifypasswordcodeTime);
        // Tapping the countdown label requests a code, and getCode checks the phone number first.
        tv_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCode();
            }
        });
        tv_submit = (Button) findViewById(R.id.modifypasswordSubmit);
        tv_submit.setOnClickListener(this);

        et_newpaswword.setOnFocusChangeListener(this);
        et_phone.setOnFocusChangeListener(this);
        et_verificationCode.setOnFocusChangeListener(this);
    }

    /*
        *
        * 注册短信监听器 自动获取验证码
        */
    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the screen comes back to the foreground. This guard keeps a
        // single receiver registered for the activity's lifetime.
        if (mSMSBroadcastReceiver != null) {
            return;
        }
        // 动态注册广播接收者
        mSMSBroadcastReceiver = new SMSBroadcastReceiver();
        //实例化过滤器并设置要过滤的广播
        IntentFilter intentFilter = new IntentFilter(ACTION);
        // The highest priority means this receiver is offered the SMS broadcast before
        // lower-priority receivers.
        intentFilter.setPriority(Integer.MAX_VALUE);
        this.registerReceiver(mSMSBroadcastReceiver, intentFilter);
        mSMSBroadcastReceiver.setOnReceivedMessageListener(new SMSBroadcastReceiver.MessageListener() {

            @Override
            public void onReceived(String message) {
                //自动填充验证码
                et_verificationCode.setText(message);
            }
        });
    }

    /*
         * 断开广播接收器
         */
    @Override
    public void onDestroy() {
        // This unregisters the receiver created by onStart().
        super.onDestroy();
        // 注销短信广播
        unregisterReceiver(mSMSBroadcastReceiver);
    }

    /*
    *
    * 设置按钮监测点
    * */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.modifypasswordlook:
                // Each tap switches between the visible-password and hidden-password input types
                // and swaps the eye icon to match.
                isChecked = !isChecked;
                if (isChecked) {
                    ib_look.setImageResource(R.mipmap.view4);
                    et_newpaswword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    ib_look.setImageResource(R.mipmap.view3);
                    et_newpaswword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                break;
            case R.id.modifypasswordSubmit:
                submitData();

                break;
        }
    }

    /*
       * 提交密码修改
       */
    private void submitData() {
        // Nothing is sent unless every field passes judgeContent. All values are trimmed, and the
        // new password is sent as both password and repassword.
        if (judgeContent()) {
            Map<String, String> map = new HashMap<>();
            map.put("phone", et_phone.getText().toString().trim());
            map.put("password", et_newpaswword.getText().toString().trim());
            map.put("repassword", et_newpaswword.getText().toString().trim());
            map.put("seccode", et_verificationCode.getText().toString().trim());
            JSONObject jsonObject = new JSONObject(map);

            myStringRequestPost("https://api.app.example/api/captcha/reset-password", map, MyToken.getInstance().getToken(), 100);
        }
    }

    /*
    * 处理请求回调结果
    */
    @Override
    public void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        if (msg.what == 100) {
            // Both responses are parsed into Result. For the reset, errCode 0 means success: the
            // server message is shown and the closing countdown starts. Any other code shows the
            // failure dialog. For the code request, only the server message is shown.
            Result result = new Gson().fromJson(msg.obj.toString(), Result.class);
            if (result.getErrCode() == 0) {
                Toast.makeText(context, result.getMsg(), Toast.LENGTH_LONG).show();

                //修改密码成功弹出框
                signInPage();

            } else {

                //修改密码失败弹出框
                modifyFailed();

            }
        } else if (msg.what == 101) {
            Result result = new Gson().fromJson(msg.obj.toString(), Result.class);
            Toast.makeText(context, result.getMsg(), Toast.LENGTH_LONG).show();
        }
    }

    /*
*
* 获取短信验证码
* */
    private void getCode() {
        // A code is requested only when the trimmed phone number is non-empty and numeric. The
        // number goes into the query string, and the response comes back under code 101.
        if (!TextUtils.isEmpty(et_phone.getText()) && et_phone.getText().toString().trim().length() > 0 &&
                JudgmentContent.isNumeric(et_phone.getText().toString().trim())) {
            myStringRequest("https://api.app.example/api/captcha/find-password?phone=" + et_phone.getText().toString().trim(), MyToken.getInstance().getToken(), 101);
        } else {
            Toast.makeText(context, "请输入手机号", Toast.LENGTH_LONG).show();
        }
    }

    /*
	 * 修改密码成功
	 */
    private void signInPage() {
        final CustomAlertdialogs ca = new CustomAlertdialogs(ActivityModifyPassword.this, true);
        ca.setMessageView("修改成功");
        ca.setIv_imag(R.mipmap.check);
        ca.setTime(3 + "S");
        final Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            public void run() {
                //倒计时结束关闭弹框和本页面
                if (1 == second) {
                    ca.dismiss();
                    second = 3;
                    handler.removeCallbacks(this);
                    //关闭本页面
                    finish();
                    return;
                }
                second = second - 1;
                ca.setTime(second + "S");
                handler.postDelayed(this, 1000);
            }
        };
        handler.postDelayed(runnable, 1000);
    }
		 /*
		 * 修改密码失败提示框
		 */

    private void modifyFailed() {
        // Builds the failure dialog with the alert icon and a 3S label. Unlike signInPage, no
        // countdown is scheduled here.
        final CustomAlertdialogs ca = new CustomAlertdialogs(ActivityModifyPassword.this, false);
        ca.setMessageView("修改失败,请重试。");
        ca.setIv_imag(R.mipmap.alert);
        ca.setTime(3 + "S");
    }

    /*
    * 输入内容检测
    * */
    private boolean judgeContent() {
        // The checks run in order: password, password length, phone, then code, and only the first
        // failure shows a toast. Length is measured on the trimmed text, so 5 characters are
        // rejected, 6 to 16 pass, and 17 are rejected.
        boolean b = true;
        if (TextUtils.isEmpty(et_newpaswword.getText()) || et_newpaswword.getText().toString().trim().length() <= 0) {

            b = false;
            Toast.makeText(context, "请输入密码", Toast.LENGTH_LONG).show();

        } else if (et_newpaswword.getText().toString().trim().length() > 16 || et_newpaswword.getText().toString().trim().length() <= 5) {
            Toast.makeText(context, "密码长度不正确（密码长度最多16位，最少6位）", Toast.LENGTH_LONG).show();

            b = false;
        } else if (TextUtils.isEmpty(et_phone.getText()) || et_phone.getText().toString().trim().length() <= 0 ||
                !JudgmentContent.isNumeric(et_phone.getText().toString().trim())) {
            Toast.makeText(context, "请输入手机号", Toast.LENGTH_LONG).show();

            b = false;
        } else if (TextUtils.isEmpty(et_verificationCode.getText()) || et_verificationCode.getText().toString().trim().length() <= 0) {
            Toast.makeText(context, "请输入验证码", Toast.LENGTH_LONG).show();

            b = false;
        }
        return b;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Each field gets the highlighted background while it has focus and goes back to the plain
        // one when it loses focus.
        switch (v.getId()) {
            case R.id.modifypasswordphone:

                if (hasFocus) {
                    et_phone.setBackgroundResource(R.drawable.textview_style2_color);
                } else {
                    et_phone.setBackgroundResource(R.drawable.textview_style2);
                }
                break;
            case R.id.modifypasswordnew:

                if (hasFocus) {
                    et_newpaswword.setBackgroundResource(R.drawable.textview_style2_color);
                } else {
                    et_newpaswword.setBackgroundResource(R.drawable.textview_style2);
                }
                break;
            case R.id.modifypasswordcode:

                if (hasFocus) {
                    et_verificationCode.setBackgroundResource(R.drawable.textview_style2_color);
                } else {
                    et_verificationCode.setBackgroundResource(R.drawable.textview_style2);
                }
                break;
        }
    }
}
