/*
 * Connects a TakePhoto instance to a FragmentActivity. Creation, state saving and activity results
 * are forwarded to it before the base class handles them. It reports back through takeSuccess,
 * takeFail and takeCancel, which do nothing here unless a subclass overrides them.
 */
package com.example.base_library;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.model.TResult;

/**
 * A FragmentActivity that takes photos (TakePhoto) and receives the results.
 */
public class FragmentTakePhotoActivity extends FragmentActivity implements TakePhoto.TakeResultListener {
    private TakePhoto takePhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // getTakePhoto() builds the instance on first use, so it exists here; it receives the
        // saved state before the activity's own setup runs.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This forwarding is how results from screens that TakePhoto started reach it.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    public TakePhoto getTakePhoto() {
        // The instance is created once with this activity as both its host and its result
        // listener.
        if (takePhoto == null) takePhoto = new TakePhotoImpl(this, this);
        return takePhoto;
    }

    @Override
    public void takeSuccess(TResult result) {
    }

    @Override
    public void takeFail(TResult result, String msg) {
    }

    @Override
    public void takeCancel() {
    }
}
