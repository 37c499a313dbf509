/*
 * Opens OA screens from a list of rows: every child of llRows sends its clicks here, and a tagged
 * row starts the activity whose class name is "com.example.oa." followed by the tag.
 */
package com.example.oa;

import android.view.View;
import android.view.ViewGroup;

import com.example.jswoa.R;
import com.example.oa.frame.activity.InitViewActivity;

/**
 * OA's own home: one row per OA screen; a row's tag names the screen it opens.
 */
public class ActivityMain extends InitViewActivity {

    @Override
    protected void initParams(ViewParams params) {
        params.contentId = R.layout.activity_oa_main;
        params.titleId = R.string.oaHome;
    }

    @Override
    protected void initView() {
        ViewGroup rows = (ViewGroup) findViewById(R.id.llRows);
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Only direct children of llRows get the listener; views nested deeper inside a row do
            // not.
            rows.getChildAt(i).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getTag() != null) {
            // A row with no tag only gets the base handling from super.onClick; a tag "X" opens
            // class com.example.oa.X.
            startActivity(new android.content.Intent().setClassName(this, "com.example.oa." + v.getTag()));
        }
    }
}
