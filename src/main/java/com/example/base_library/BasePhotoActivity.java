/*
 * Extends BasePhotoActivitys with requests sent through one NetWorkRequest built on this screen.
 * Its callback turns a success into a message with the caller's what and the body as obj, and any
 * failure into what 2 with no obj; both go to mHandler. The request methods only pass their
 * arguments along, putting versions before what and copying maps into a HashMap first.
 * openActivity here starts screens for a result directly, where the inherited form goes through
 * PendingUtils.
 */
package com.example.base_library;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.example.base_library.network.INetWorkData;
import com.example.base_library.network.NetWorkRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * A photo-taking screen (BasePhotoActivitys) that also makes the base screens' requests: answers come to
 * onHandleMessage with their what, failures as what 2.
 */
public abstract class BasePhotoActivity extends BasePhotoActivitys {
    /**
     * The callback reads mHandler only when a reply arrives, and onCreate builds mHandler, so
     * requests should start only after onCreate.
     */
    private final NetWorkRequest request = new NetWorkRequest(this, new INetWorkData() {
        @Override
        public void success(String obj, int what) {
            mHandler.sendMessage(mHandler.obtainMessage(what, obj));
        }

        @Override
        public void accessFailure(int what) {
            Message msg = new Message();
            msg.what = 2;
            mHandler.sendMessage(msg);
        }
    });

    public void myStringRequest(String url, String token, int what) {
        // This token-first form sends no versions value.
        request.myStringRequest(url, token, what, null);
    }

    public void myStringRequest(String url, String token, String versions, int what) {
        request.myStringRequest(url, token, versions, what);
    }

    /**
     * This form does the same as the one above with what and versions swapped in the parameter
     * list; both reach NetWorkRequest as versions, then what.
     */
    public void myStringRequest(String url, String token, int what, String versions) {
        request.myStringRequest(url, token, versions, what);
    }

    public void myStringRequestPost(String url, Map<String, ?> map, String token, int what, String versions, int method) {
        // Copying into a HashMap<String, Object> lets callers pass maps with any value type.
        request.myStringRequestPost(url, new HashMap<String, Object>(map), token, what, versions, method);
    }

    public void myStringRequestPost(String url, Map<String, ?> map, String token, int what) {
        request.myStringRequestPost(url, new HashMap<String, Object>(map), token, what, null);
    }

    /**
     * Unlike the Post forms, this passes the caller's map without copying it and takes no what.
     */
    public void myStringRequestMethod(String url, Map<String, Object> map, String token, String versions, int method) {
        request.myStringRequestMethod(url, map, token, versions, method);
    }

    /** A plugin follows this screen's life from here on. */
    public void onRegistPlugin(Application.ActivityLifecycleCallbacks plugin) {
        registerActivityLifecycleCallbacks(plugin);
    }

    public void openActivity(Class<?> pClass, int requestCode) {
        openActivity(pClass, null, requestCode);
    }

    public void openActivity(Class<?> pClass, Bundle pBundle, int requestCode) {
        Intent intent = new Intent(this, pClass);
        if (pBundle != null) {
            intent.putExtras(pBundle);
        }
        // The result comes back to onActivityResult under the given request code; a null bundle
        // adds no extras.
        startActivityForResult(intent, requestCode);
    }
}
