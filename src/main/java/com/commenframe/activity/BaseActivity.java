/*
 * onCreate sets the layout from getLayoutId, then calls initView, then initDate. Views therefore
 * exist before initDate runs. Subclasses also share one progress dialog that is created on first
 * use.
 */
package com.commenframe.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Shows getLayoutId, then runs initView and initDate.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private ProgressDialog dialog;

    protected abstract int getLayoutId();

    public abstract void initView();

    public void initDate() {
    }

    public void requestDate() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initView();
        initDate();
    }

    public View getView(int id) {
        return findViewById(id);
    }

    /**
     * The dialog is built on the first call and reused, so later calls only change its message.
     * Users cannot cancel it by back press.
     */
    public void showDialog(String msg) {
        if (dialog == null) {
            dialog = new ProgressDialog(this);
            dialog.setCancelable(false);
        }
        dialog.setMessage(msg);
        dialog.show();
    }

    /**
     * Does nothing when no dialog has been made yet or it is already hidden.
     */
    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
