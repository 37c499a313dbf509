/*
 * Lets a user reset a password by phone: the user first requests an SMS code, then submits the
 * phone number, the new password and the code. Requests go through BaseActivity's request helpers,
 * each tagged with a request code, and the replies arrive in onHandleMessage: 100 is the reset
 * reply and 101 the code reply. On success, a dialog counts down three seconds and then the screen
 * closes; on failure, a failure dialog is built. Focus changes swap the input backgrounds, and an
 * eye button toggles password visibility.
 */
package com.example.lovec.vintners.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.example.base_library.BaseActivity;
import com.example.base_library.Result;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.tool.JudgmentContent;
import com.example.lovec.vintners.view.CountDownTimerUtils;
import com.example.lovec.vintners.view.CustomAlertdialogs;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the eye and submit buttons and as the focus listener for the
 * three inputs; the back, sign-in and get-code views use their own anonymous listeners.
 */
public class ActivityForgetPassword extends BaseActivity implements View.OnClickListener,View.OnFocusChangeListener {


    View vTitle;
    Context context;
    //标题，返回，登录
    TextView tv_title;
    ImageButton ib_back;
    TextView tv_signIn;
    //手机号
    EditText et_phone;
    //密码
    EditText et_newpaswword;
    //密码是否显示
    ImageButton ib_look;
    //验证码
    EditText et_verificationCode;
    //获取验证码
    TextView tv_code;
    //提交
    TextView tv_submit;
    //是否显示明文
    boolean isChecked = false;

    @Override
    public int getLayoutResource() {
        return R.layout.activityforgetpassword;
    }

    @Override
    public void initAfter(Bundle savedInstanceState) {
        // context is set before init so that toasts and dialogs created in later callbacks have a
        // Context.
        context = this;
        init();
    }

    private void init() {
        // The title, back and sign-in views are looked up inside the included title layout vTitle,
        // not the activity root, because the ids belong to that shared navigation layout.
        vTitle = findViewById(R.id.forgetpasswordtitle);
        tv_title = (TextView) vTitle.findViewById(R.id.myNavigation1sTitle);
        tv_title.setText("忘记密码");
        ib_back = (ImageButton) vTitle.findViewById(R.id.myNavigation1sBack);
        ib_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The sign-in link also just finishes this activity, returning the user to the screen
        // beneath it.
        tv_signIn = (TextView) vTitle.findViewById(R.id.myNavigation1sCollection);
        tv_signIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        et_phone = (EditText) findViewById(R.id.forgetpasswordphone);
        et_phone.setOnFocusChangeListener(this);
        et_newpaswword = (EditText) findViewById(R.id.forgetpasswordnew);
        et_newpaswword.setOnFocusChangeListener(this);

        ib_look = (ImageButton) findViewById(R.id.forgetpasswordnewlook);
        ib_look.setOnClickListener(this);

        et_verificationCode = (EditText) findViewById(R.id.forgetpasswordcode);
        et_verificationCode.setOnFocusChangeListener(this);
        tv_code = (TextView) findViewById(R.id.forgetpasswordcodeTime);
        tv_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCode();
            }
        });

        tv_submit = (TextView) findViewById(R.id.forgetpasswordSubmit);
        tv_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.forgetpasswordnewlook:
                // isChecked starts false, so the first tap shows the password in plain text with
                // the view4 icon, and the second tap masks it again with view3.
                isChecked = ! isChecked;
                if (isChecked){
                    ib_look.setImageResource(R.mipmap.view4);
                    et_newpaswword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }else{
                    ib_look.setImageResource(R.mipmap.view3);
                    et_newpaswword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                break;
            case R.id.forgetpasswordSubmit:
                //提交数据
                submitData();
                break;
            default:
                break;
        }

    }

    /**
     * Nothing is sent unless judgeContent passes. The single new-password field fills both
     * "password" and "repassword", because the form has no confirmation field.
     */
    private void submitData() {
        if (judgeContent()){
            //表示判断结果通过了，开始提交数据
            //手机号，密码，验证码
            Map<String,String> map = new HashMap<String, String>();
            map.put("phone",et_phone.getText().toString().trim());
            map.put("password",et_newpaswword.getText().toString().trim());
            map.put("repassword",et_newpaswword.getText().toString().trim());
            map.put("seccode",et_verificationCode.getText().toString().trim());

            // The dialog shown here is dismissed in onHandleMessage, and request code 100 routes
            // the reply to the reset branch there.
            showDialog("密码修改中...");
            myStringRequestPost("https://api.winetrade.example/api/captcha/reset-password",map,100);
        }
    }

    @Override
    public void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        //请求返回后的回调
        dismissDialog();
        if (msg.what == 100){
            //重置密码请求返回的数据
            Result result = new Gson().fromJson(msg.obj.toString(),Result.class);
            if (result.getErrCode() == 0){
                //请求成功了
                Toast.makeText(context,result.getMsg(),Toast.LENGTH_LONG).show();
                signInPage();
            }else{
                //请求失败了
                modifyFailed();

            }
        }else if (msg.what == 101){
            try {
                // The code reply is read only for its msg field. If the body is not valid JSON or
                // has no msg, the exception is logged and no toast appears.
                JSONObject jsonObject = new JSONObject(msg.obj.toString());
                //验证码请求返回的数据
                Toast.makeText(context,jsonObject.getString("msg"),Toast.LENGTH_LONG).show();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void getCode() {
        //此处调用获取验证码，倒数60秒，提示
        if (TextUtils.isEmpty(et_phone.getText())||!(et_phone.getText().toString().trim().length()>0)
                || !JudgmentContent.isNumeric(et_phone.getText().toString().trim())){
            Toast.makeText(context,"请输入手机号",Toast.LENGTH_LONG).show();
        }else {
            // The countdown on tv_code runs for 60000 ms with 1000 ms ticks and starts before the
            // request is sent, so it runs even if the request fails.
            CountDownTimerUtils mCountDownTimerUtils = new CountDownTimerUtils(tv_code, 60000, 1000);
            mCountDownTimerUtils.start();

            // The reply comes back to onHandleMessage with request code 101.
            myStringRequest("https://api.winetrade.example/api/captcha/find-password?phone=" + et_phone.getText().toString().trim(),101);
        }
    }

    private void signInPage() {
        final CustomAlertdialogs ca = new CustomAlertdialogs(this,true);
        ca.setMessageView("修改成功");
        ca.setIv_imag(R.mipmap.check);
        ca.setTime(3+"S");
        // The runnable reschedules itself on this handler once per second and uses the second
        // field. "3S" is shown at the start, "2S" after one second and "1S" after two. At the
        // third tick second equals 1, so the dialog is dismissed, second is reset to 3 for a later
        // run, and the activity finishes.
        final Handler handler = new Handler();   // handler
        Runnable runnable = new Runnable() {    // 线程
            @Override
            public void run() {
                if (1 == second){
                    ca.dismiss();
                    second = 3;
                    handler.removeCallbacks(this);
                    finish();
                    return;
                }
                second--;
                ca.setTime(second+"S");
                handler.postDelayed(this, 1000);        // 设置循环时间，此处是1秒
            }
        };
        handler.postDelayed(runnable, 1000);       // 开始Timer
    }
    /**
     * Countdown state shared with signInPage's runnable; it must be 3 whenever signInPage starts.
     */
    int second = 3;
    private void modifyFailed() {
        final CustomAlertdialogs ca = new CustomAlertdialogs(this,false);
        ca.setMessageView("修改失败,请重试。");
        ca.setIv_imag(R.mipmap.alert);
        ca.setTime(3+"S");
    }

    /**
     * The checks run in the order password present, password length, phone, code. The first one
     * that fails shows its toast and returns false, so the user sees only one message at a time.
     */
    private boolean judgeContent() {
        if (TextUtils.isEmpty(et_newpaswword.getText())||!(et_newpaswword.getText().toString().trim().length()>0)){
            Toast.makeText(context,"请输入密码",Toast.LENGTH_LONG).show();
            return false;
        }else if (!(et_newpaswword.getText().toString().trim().length()<=16&&
                et_newpaswword.getText().toString().trim().length()>5)){
            // The trimmed length must be from 6 to 16: "12345" (5 characters) fails here, "123456"
            // (6) passes, and a 17-character password fails.
            Toast.makeText(context,"密码长度不正确（密码长度最多16位，最少6位）",Toast.LENGTH_LONG).show();
            return false;
        }else if (TextUtils.isEmpty(et_phone.getText())||!(et_phone.getText().toString().trim().length()>0)
                || !JudgmentContent.isNumeric(et_phone.getText().toString().trim())){
            Toast.makeText(context,"请输入手机号",Toast.LENGTH_LONG).show();
            return false;
        }else if (TextUtils.isEmpty(et_verificationCode.getText())||!(et_verificationCode.getText().toString().trim().length()>0)){
            Toast.makeText(context,"请输入验证码",Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()){
            case R.id.forgetpasswordnew:
                if (hasFocus){
                    et_newpaswword.setBackgroundResource(R.drawable.textview_style2_color);
                }else{
                    et_newpaswword.setBackgroundResource(R.drawable.textview_style2);
                }
                break;
            case R.id.forgetpasswordphone:
                if (hasFocus){
                    et_phone.setBackgroundResource(R.drawable.textview_style2_color);
                }else{
                    et_phone.setBackgroundResource(R.drawable.textview_style2);
                }
                break;
            case R.id.forgetpasswordcode:
                if (hasFocus){
                    et_verificationCode.setBackgroundResource(R.drawable.textview_style2_color);
                }else{
                    et_verificationCode.setBackgroundResource(R.drawable.textview_style2);
                }
                break;
            default:
                break;
        }
    }
}
