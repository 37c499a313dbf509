/*
 * Collects a username, password, phone number, SMS verification code and optional share code, and
 * submits them as a registration. Requesting a code checks the phone, sends it with iNetWorkData
 * as the callback, and starts a 60-second countdown. An SMS receiver, registered in onStart and
 * unregistered in onDestroy, can fill in the code automatically. Leaving the username field runs a
 * background duplicate check whose result toggles a notice on the UI thread. Submitting runs
 * judgeContent first, then posts the fields behind a progress HUD, and on success returns the
 * credentials to the caller with RESULT_OK.
 */
package com.example.lovec.vintners.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.base_library.Result;
import com.example.base_library.network.INetWorkData;
import com.example.base_library.network.NetWorkRequest;
import com.example.data_library.InterfaceAddress;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.json.register.RegisterContent;
import com.example.lovec.vintners.myinterface.FxRestClient;
import com.example.lovec.vintners.myinterface.RestClient;
import com.example.lovec.vintners.service.SMSBroadcastReceiver;
import com.example.lovec.vintners.tool.CheckNetWork;
import com.example.lovec.vintners.tool.JudgmentContent;
import com.example.lovec.vintners.view.CountDownTimerUtils;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;
import org.androidannotations.rest.spring.annotations.RestService;

@EActivity(R.layout.activityregister)
@WindowFeature(Window.FEATURE_NO_TITLE)
public class ActivityRegister extends AppCompatActivity implements View.OnFocusChangeListener {
    @ViewById(R.id.myNavigation1sTitle)
    TextView tv_title;
    @ViewById(R.id.registeruserName)
    EditText et_userName;
    @ViewById(R.id.registeruserCode)
    EditText et_code;
    @ViewById(R.id.registeruserPassword)
    EditText et_password;
    @ViewById(R.id.registeruserPhone)
    EditText et_phone;
    @ViewById(R.id.registeruserShareCode)
    EditText et_shareCode;
    @ViewById(R.id.registeruserlook)
    ImageButton et_registeruserlook;
    @ViewById(R.id.registeruserNameRepeat)
    TextView tv_repeat;
    @ViewById(R.id.registeruserTime)
    TextView tv_time;
    /**
     * A new timer is created on each code request, and it drives the countdown text on tv_time.
     */
    CountDownTimerUtils mCountDownTimerUtils;
    public KProgressHUD hud;
    Context context;
    /**
     * Holds the request for the verification code; the submit path builds its own local request
     * instead.
     */
    NetWorkRequest netWorkRequest;
    @RestService
    FxRestClient fxRestClient;
    View view;
    @RestService
    RestClient restClient;

    //广播接收器
    private SMSBroadcastReceiver mSMSBroadcastReceiver;
    //广播接收器intent-filter
    private final String ACTION = "android.provider.Telephony.SMS_RECEIVED";
    @Click(R.id.registeruserTime)
    public void registeruserTime() {
        // Rejects empty, whitespace-only or non-numeric phone input before any network call; only
        // the trimmed text is tested and sent.
        if (TextUtils.isEmpty(et_phone.getText()) || !(et_phone.getText().toString().trim().length() > 0) || !JudgmentContent.isNumeric(et_phone.getText().toString().trim())) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_LONG).show();
            return;
        }
        if (!CheckNetWork.isNetWork(this)) {
            Toast.makeText(this, "没有检查到网络，请打开网络后再试.", Toast.LENGTH_SHORT).show();
        } else {
            netWorkRequest = new NetWorkRequest(this, iNetWorkData);
            // The countdown starts as soon as the request is issued, not when the server answers,
            // so a failed send still runs the full 60 seconds in 1-second ticks.
            InterfaceAddress.getInstance().getRegisterVerificationCode(netWorkRequest, et_phone.getText().toString().trim());
            //设置验证码的获取倒计时
            mCountDownTimerUtils = new CountDownTimerUtils(tv_time, 60000L, 1000L);
            mCountDownTimerUtils.start();
        }
    }

    @AfterViews
    void initViews() {
        context = this;
        tv_title.setText("注册");
        //监听用户名
        et_userName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // While focused the field is highlighted. On blur, an empty name raises a toast;
                // otherwise the trimmed name is checked for duplicates in the background.
                if (hasFocus) {
                    et_userName.setBackgroundResource(R.drawable.textview_style2_color);
                } else {
                    et_userName.setBackgroundResource(R.drawable.textview_style2);
                    if (TextUtils.isEmpty(et_userName.getText()) || !(et_userName.getText().toString().trim().length() > 0)) {
                        Toast.makeText(context, "请输入用户名", Toast.LENGTH_LONG).show();
                        return;
                    }
                    checkUserName(et_userName.getText().toString().trim());
                }
            }
        });
        // The other four fields share onFocusChange, which switches on the view id to swap the
        // same two backgrounds.
        et_code.setOnFocusChangeListener(this);
        et_phone.setOnFocusChangeListener(this);
        et_shareCode.setOnFocusChangeListener(this);
        et_password.setOnFocusChangeListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // A receiver left from an earlier onStart is unregistered first, so this activity holds
        // only one registration at a time.
        if (mSMSBroadcastReceiver != null) {
            unregisterReceiver(mSMSBroadcastReceiver);
        }
        //初始化广播 更新界面UI
        mSMSBroadcastReceiver = new SMSBroadcastReceiver();

        //实例化过滤器
        IntentFilter intentFilter = new IntentFilter(ACTION);
        // Maximum priority asks the system to deliver the SMS broadcast to this receiver ahead of
        // lower-priority receivers.
        intentFilter.setPriority(Integer.MAX_VALUE);
        //注册广播
        registerReceiver(mSMSBroadcastReceiver, intentFilter);

        // The listener is attached after registration, and each received message is written
        // straight into the code field through setCode.
        mSMSBroadcastReceiver.setOnReceivedMessageListener(new SMSBroadcastReceiver.MessageListener()

        {
            @Override
            public void onReceived(String message) {
                setCode(message);
            }
        });
    }

    @Background
    void checkUserName(String userName) {
        try {
            // Runs off the UI thread; a network exception is only logged and leaves the duplicate
            // notice as it was.
            com.example.lovec.vintners.json.Result responseResult = restClient.checkUserName(userName);
            myHandelUserName(responseResult);
        } catch (Exception e) {
            Log.e("error", "Exception:" + e.getMessage());
        }
    }

    @UiThread
    void myHandelUserName(com.example.lovec.vintners.json.Result r) {
        // Error code 0 means the name is free, so the notice is hidden; any other code shows it.
        if (r.getErrCode() == 0) {
            tv_repeat.setVisibility(View.GONE);
        } else {
            tv_repeat.setVisibility(View.VISIBLE);
        }
    }

    @Click(R.id.registeruserLogin1)
    void initData() {
        // Nothing is sent unless every check in judgeContent passes, and that method shows its own
        // toast for the first failing field.
        if (judgeContent()) {
            Map<String, Object> maps = new HashMap<String, Object>();
            maps.put("phone", getPhone());
            maps.put("password", et_password.getText().toString().trim());
            String name = null;
            try {
                name = URLEncoder.encode(et_userName.getText().toString().trim(), "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if (name != null) {
                name = et_userName.getText().toString().trim();
                maps.put("username", name);
                // The email value is built from the phone number rather than entered by the user.
                maps.put("email", getPhone() + "@vendor.example");
                maps.put("code", getCode());
                // An empty or blank share code is sent as an empty string, so the shareKey entry
                // is always present.
                if (TextUtils.isEmpty(et_shareCode.getText()) || !(et_shareCode.getText().toString().trim().length() > 0)) {
                    maps.put("shareKey", "");
                } else {
                    maps.put("shareKey", et_shareCode.getText().toString().trim());
                }
                // The HUD stays up until one of the two callbacks below dismisses it.
                showDialog("信息提交中...");
                NetWorkRequest netWorkRequest = new NetWorkRequest(this, new INetWorkData() {
                    @Override
                    public void success(String obj, int wat) {
                        dismissDialog();
                        com.example.lovec.vintners.json.Result<RegisterContent> result = JSON.parseObject(obj, com.example.lovec.vintners.json.Result.class);
                        // Success depends on the message text being exactly OK, not on the error
                        // code; the caller then receives the trimmed username and password as
                        // extras.
                        if (result.getMsg().equals("OK")) {
                            Toast.makeText(getApplicationContext(), "注册成功", Toast.LENGTH_LONG).show();
                            Intent data = new Intent(ActivityRegister.this, ActivitySignIn_.class);
                            data.putExtra("username", et_userName.getText().toString().trim());
                            data.putExtra("pwd", et_password.getText().toString().trim());
                            setResult(RESULT_OK, data);
                            finish();
                        } else {
                            Toast.makeText(getApplicationContext(), result.getMsg(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void accessFailure(int wat) {
                        Toast.makeText(getApplicationContext(), "注册失败，请重试.", Toast.LENGTH_LONG).show();
                        dismissDialog();
                    }
                });
                InterfaceAddress.getInstance().submitRegistrationInfo(netWorkRequest, maps);
            }
        }
    }

    /**
     * 提交的时候 判断数据的合法性
     */
    private boolean judgeContent() {
        // Checks the fields in a fixed order (name present, name length, password present,
        // password length, phone, code) and stops at the first failure. Lengths use trimmed text:
        // a name needs 3 to 10 characters, so "ab" fails and "abc" passes, and a password needs 6
        // to 16.
        boolean isLegal = false;
        if (TextUtils.isEmpty(et_userName.getText()) || !(et_userName.getText().toString().trim().length() > 0)) {
            Toast.makeText(context, "请输入用户名", Toast.LENGTH_LONG).show();
        } else {
            if (!(et_userName.getText().toString().trim().length() <= 10 && et_userName.getText().toString().trim().length() > 2)) {
                Toast.makeText(context, "用户名长度不正确（密码长度最多10位，最少3位）", Toast.LENGTH_LONG).show();
            } else {
                if (TextUtils.isEmpty(et_password.getText()) || !(et_password.getText().toString().trim().length() > 0)) {
                    Toast.makeText(context, "请输入密码", Toast.LENGTH_LONG).show();
                } else {
                    if (!(et_password.getText().toString().trim().length() <= 16 && et_password.getText().toString().trim().length() > 5)) {
                        Toast.makeText(context, "密码长度不正确（密码长度最多16位，最少6位）", Toast.LENGTH_LONG).show();
                    } else {
                        // getPhone and getCode return an empty string instead of null, so length()
                        // is safe here; unlike the name and password, these values are not
                        // trimmed.
                        if (!(getPhone().length() > 0)) {
                            Toast.makeText(context, "请输入手机号", Toast.LENGTH_LONG).show();
                        } else {
                            if (!(getCode().length() > 0)) {
                                Toast.makeText(context, "请输入验证码", Toast.LENGTH_LONG).show();
                            } else {
                                isLegal = true;
                            }
                        }
                    }
                }
            }
        }
        return isLegal;
    }

    @Click({R.id.registeruserBack, R.id.registeruserIdSkip})
    void back() {
        finish();
    }

    /**
     * Records whether the password is currently shown. It starts false, and each tap on the eye
     * button flips it along with the icon and input type.
     */
    boolean isChecked = false;

    @Click(R.id.registeruserlook)
    void lookPwd() {
        isChecked = !isChecked;
        if (isChecked) {
            et_registeruserlook.setImageResource(R.mipmap.view4);
            et_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            et_registeruserlook.setImageResource(R.mipmap.view3);
            et_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }

    @Override
    public void onDestroy() {
        // Matches the registration in onStart, which has always run before destruction once the
        // activity was started.
        super.onDestroy();
        //注销广播
        unregisterReceiver(mSMSBroadcastReceiver);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only these four ids are handled here; the username field has its own listener set in
        // initViews.
        switch (v.getId()) {
            case R.id.registeruserPhone:
                if (hasFocus) {
                    et_phone.setBackgroundResource(R.drawable.textview_style2_color);
                } else {
                    et_phone.setBackgroundResource(R.drawable.textview_style2);
                }
                break;
            case R.id.registeruserShareCode:
                if (hasFocus) {
                    et_shareCode.setBackgroundResource(R.drawable.textview_style2_color);
                } else {
                    et_shareCode.setBackgroundResource(R.drawable.textview_style2);
                }
                break;
            case R.id.registeruserPassword:
                if (hasFocus) {
                    et_password.setBackgroundResource(R.drawable.textview_style2_color);
                } else {
                    et_password.setBackgroundResource(R.drawable.textview_style2);
                }
                break;
            case R.id.registeruserCode:
                if (hasFocus) {
                    et_code.setBackgroundResource(R.drawable.textview_style2_color);
                } else {
                    et_code.setBackgroundResource(R.drawable.textview_style2);
                }
                break;
        }
    }

    public void setCode(String code) {
        et_code.setText(code);
    }

    public String getCode() {
        return TextUtils.isEmpty(et_code.getText()) ? "" : et_code.getText().toString();
    }

    public String getPhone() {
        return TextUtils.isEmpty(et_phone.getText()) ? "" : et_phone.getText().toString();
    }

    /**
     * 等待数据提交 对话框 隐藏 取消
     */
    public void dismissDialog() {
        if (hud != null) {
            hud.dismiss();
        }
    }


    /**
     * 网络请求 等待提示
     */
    public void showDialog(String msg) {
        // The HUD is built once and reused, so later calls only change its label and show it
        // again.
        if (hud == null) {
            hud = KProgressHUD.create(this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setDimAmount(0.5f);
        }
        hud.setLabel(msg).show();
    }

    /**
     * Callback for the verification-code request only; the registration submit uses its own
     * callback.
     */
    INetWorkData iNetWorkData = new INetWorkData() {
        @Override
        public void success(String obj, int wat) {
            Result result = JSON.parseObject(obj, Result.class);
            // A null parse result counts as a send failure, and a nonzero error code shows the
            // server's message.
            if (result != null) {
                if (result.getErrCode() == 0) {
                    Toast.makeText(ActivityRegister.this, "发送成功", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(ActivityRegister.this, result.getMsg(), Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(ActivityRegister.this, "发送失败", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void accessFailure(int wat) {
        }
    };

}
