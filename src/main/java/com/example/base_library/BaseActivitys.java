/*
 * Base for FragmentActivity screens. onCreate registers the screen with AppStackUtils, sets the
 * subclass layout, stores myContext and builds mHandler, and only then calls initAfter, so
 * subclasses can use all of these there. onDestroy removes the screen from the stack and closes
 * any progress window. The handler is built on this screen, which provides onHandleMessage as an
 * empty hook for subclasses.
 */
package com.example.base_library;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.example.base_library.handle.IHandleMessage;
import com.example.base_library.handle.MyHandler;
import com.example.base_library.stack.AppStackUtils;
import com.example.base_library.stack.PendingUtils;
import com.kaopiz.kprogresshud.KProgressHUD;

/**
 * Base screen whose parts are BaseDataBeans: the handler exists before initAfter builds them.
 * Requests go through NetWorkRequest.
 */
public abstract class BaseActivitys extends FragmentActivity implements IHandleMessage {
    public Context myContext;
    public MyHandler<BaseActivitys> mHandler;
    public KProgressHUD hud;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppStackUtils.getInstance().addActivity(this);
        // The layout is set before initAfter so that view lookups made there find their views.
        setContentView(getLayoutResource());
        myContext = this;
        mHandler = new MyHandler<>(this);
        initAfter(savedInstanceState);
    }

    public abstract int getLayoutResource();

    public abstract void initAfter(Bundle savedInstanceState);

    @Override
    public void onHandleMessage(Message msg) {
    }

    @Override
    protected void onDestroy() {
        AppStackUtils.getInstance().removeActivity(this);
        // Dismissing here closes a progress window that is still showing together with the screen.
        dismissDialog();
        super.onDestroy();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        return (T) findViewById(id);
    }

    public void openActivity(Class<?> pClass, Bundle pBundle) {
        // Without an explicit code, screens are opened through PendingUtils with request code
        // 1000.
        openActivity(pClass, pBundle, 1000);
    }

    public void openActivity(Class<?> pClass, Bundle pBundle, int code) {
        PendingUtils.open(this, pClass, pBundle, code);
    }

    public void showDialog(String str) {
        // The progress window is built once and reused; later calls only change its label before
        // showing it.
        if (hud == null) {
            hud = KProgressHUD.create(this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setDimAmount(0.5f);
        }
        hud.setLabel(str).show();
    }

    public void dismissDialog() {
        if (hud != null) {
            hud.dismiss();
        }
    }
}
