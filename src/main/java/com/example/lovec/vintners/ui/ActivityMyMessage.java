/*
 * Inflates the messages layout and sets its title; nothing else is loaded.
 */
package com.example.lovec.vintners.ui;

import android.app.Activity;
import android.os.Bundle;

import com.example.control_library.MyNavigation;
import com.example.lovec.vintners.R;

/**
 * 我的消息
 */
public class ActivityMyMessage extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_message);
        ((MyNavigation) findViewById(R.id.my_message_title)).setTitle("我的消息");
    }
}
