package com.example.base_library.handle;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Main-thread handler that hands each message to its owner, held weakly so a finished screen can
 * be collected while messages are still queued.
 */
public class MyHandler<T extends IHandleMessage> extends Handler {
    private final WeakReference<T> owner;

    public MyHandler(T owner) {
        super(Looper.getMainLooper());
        this.owner = new WeakReference<>(owner);
    }

    @Override
    public void handleMessage(Message msg) {
        T t = owner.get();
        if (t != null) {
            t.onHandleMessage(msg);
        }
    }
}
