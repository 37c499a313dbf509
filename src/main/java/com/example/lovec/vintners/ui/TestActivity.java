/*
 * An AndroidAnnotations screen with three ripple views; when any ripple animation finishes, it
 * shows a long toast and closes the activity. The views are injected before initViews runs, and
 * initViews registers this activity as the listener for all three.
 */
package com.example.lovec.vintners.ui;

import android.app.Activity;
import android.widget.Toast;

import com.andexert.library.RippleView;
import com.example.lovec.vintners.MyApplication;
import com.example.lovec.vintners.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.test_activity)
public class TestActivity extends Activity implements RippleView.OnRippleCompleteListener {
    private MyApplication application;
    @ViewById(R.id.test1)
    RippleView test1;
    @ViewById(R.id.test2)
    RippleView test2;
    @ViewById(R.id.test3)
    RippleView test3;
    @AfterViews
    void initViews(){
        test1.setOnRippleCompleteListener(this);
        test2.setOnRippleCompleteListener(this);
        test3.setOnRippleCompleteListener(this);
    }
    public void press(){
        // Toast needs a Looper, so show it and finish on the UI thread
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(TestActivity.this,"执行中",Toast.LENGTH_LONG).show();
                finish();
            }
        });

    }

    @Override
    public void onComplete(RippleView rippleView) {
        // All three views end up in the same press call, so it makes no difference which one was
        // tapped.
        press();
    }
}
