/*
 * Shows a guide screen without a title bar; its enter button leads on and closes the guide.
 */
package com.example.lovec.vintners.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.example.lovec.vintners.R;

/**
 * 首次启动的功能引导页，点击进入首页
 */
public class GuideView extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, as Android rejects window features requested after the
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.guideview);
        findViewById(R.id.guide_enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enter();
            }
        });
    }

    /** Opens the screen this guide leads to. */
    protected void enter() {
        MainActivity_.intent(this).start();
        // Finishing keeps back from returning to the guide.
        finish();
    }
}
