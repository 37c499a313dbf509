/*
 * Base for photo-taking screens built on TakePhotoActivity. onCreate runs the parent's setup,
 * registers the screen with AppStackUtils, sets the subclass layout and builds mHandler. onDestroy
 * removes the screen from the stack before the parent's teardown runs. The progress window is
 * created on first use and reused after that.
 */
package com.example.base_library;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.example.base_library.handle.IHandleMessage;
import com.example.base_library.handle.MyHandler;
import com.example.base_library.stack.AppStackUtils;
import com.example.base_library.stack.PendingUtils;
import com.jph.takephoto.app.TakePhotoActivity;
import com.kaopiz.kprogresshud.KProgressHUD;

/**
 * BaseActivitys for screens that take photos: its BasePhotoDataBean parts get the handler and the TakePhoto.
 */
public abstract class BasePhotoActivitys extends TakePhotoActivity implements IHandleMessage {
    public MyHandler<BasePhotoActivitys> mHandler;
    public KProgressHUD hud;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppStackUtils.getInstance().addActivity(this);
        setContentView(getLayoutResource());
        mHandler = new MyHandler<>(this);
        // initAfter runs last, when the layout and mHandler are both ready for it.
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
        super.onDestroy();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        return (T) findViewById(id);
    }

    public void openActivity(Class<?> pClass) {
        openActivity(pClass, null);
    }

    public void openActivity(Class<?> pClass, Bundle pBundle) {
        Intent intent = new Intent(this, pClass);
        if (pBundle != null) {
            intent.putExtras(pBundle);
        }
        // Opens the screen without a request code, through PendingUtils.startActivity rather than
        // a plain startActivity call.
        PendingUtils.startActivity(this, intent);
    }

    public void showDialog(String str) {
        // The progress window is built once; later calls only change its label.
        if (hud == null) {
            hud = KProgressHUD.create(this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setDimAmount(0.5f);
        }
        hud.setLabel(str).show();
    }

    public void dismissDialog() {
        if (hud != null) {
            hud.dismiss();
        }
    }
}
