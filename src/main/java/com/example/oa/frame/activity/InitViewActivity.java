package com.example.oa.frame.activity;

/**
 * OA name of com.frame.activity.InitViewActivity.
 */
public class InitViewActivity extends com.frame.activity.InitViewActivity {
}
