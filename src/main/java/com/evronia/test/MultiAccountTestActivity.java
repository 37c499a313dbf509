package com.evronia.test;

import android.support.v7.app.AppCompatActivity;

/**
 * 多账号测试页
 */
public class MultiAccountTestActivity extends AppCompatActivity {
}
