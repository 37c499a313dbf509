/*
 * Shows a confirmation screen for a cloud login. The url, token and sessionId come in as intent
 * extras. Tapping the login button passes sessionId and token to BaseActivity's
 * myStringRequestPost for url. A handler message with what 1 is parsed as a Result; its message is
 * toasted and the screen closes.
 */
package com.example.lovec.vintners.ui;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.example.base_library.BaseActivity;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.json.Result;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;


@EActivity
public class  CloudLoginActivity extends  BaseActivity{



    /**
     * Injected from the launching intent's extras by AndroidAnnotations.
     */
    @Extra
    String url;

    @Extra
    String token;


    @Extra
    String sessionId;

    /**
     *
     * 获取当前页面的 布局 id
     */
    @Override
    public int getLayoutResource() {
        return R.layout.activity_cloud_login;
    }

    /**
     * 初始化 全部 参数
     */
    @Override
    public void initAfter(Bundle savedInstanceState) {

    }

    /**
     * 点击关闭
     */
    public void close(View v){
        finish();
    }


    @Click(R.id.cloud_login)
    void cloud_login(){

        Map<String, String> maps = new HashMap<String, String>();
        maps.put("sessionId",sessionId);
        maps.put("token",token);

        myStringRequestPost(url,maps);

    }

    @Click(R.id.cloud_close)
    void cloud_close(){
        finish();
    }


    @Override
    public void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);

        // Other message codes get only the base class handling.
        if (msg.what==1){

            Gson gson = new Gson();
            Result result =  gson.fromJson(msg.obj.toString(),Result.class);


            Toast.makeText(this,result.getMsg(),Toast.LENGTH_LONG).show();
            finish();
        }

    }
}
