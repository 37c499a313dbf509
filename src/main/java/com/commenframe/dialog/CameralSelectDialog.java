/*
 * The constructor pins the window to the bottom and routes all three rows to onClick. setConfig
 * stores the crop values used by the next tap, so it must run before the user chooses. Otherwise
 * the field defaults go out: false, 0, 0, false.
 */
package com.commenframe.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.example.base_library.MyCustomHelper;
import com.example.jswoa.R;
import com.jph.takephoto.app.TakePhoto;

/**
 * Bottom dialog: take a photo, pick one from the album, or cancel. The choice goes to takePhoto
 * with the crop settings from setConfig.
 */
public class CameralSelectDialog extends Dialog implements View.OnClickListener {

    private final TakePhoto takePhoto;
    private boolean crop;
    private int width;
    private int height;
    private boolean withOwnCrop;

    public CameralSelectDialog(Context context, TakePhoto takePhoto) {
        super(context);
        this.takePhoto = takePhoto;
        setContentView(R.layout.dialog_cameral_select);
        getWindow().setGravity(Gravity.BOTTOM);
        findViewById(R.id.tvCamera).setOnClickListener(this);
        findViewById(R.id.tvAlbum).setOnClickListener(this);
        findViewById(R.id.tvCancel).setOnClickListener(this);
    }

    public void setConfig(boolean crop, int width, int height, boolean withOwnCrop) {
        this.crop = crop;
        this.width = width;
        this.height = height;
        this.withOwnCrop = withOwnCrop;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tvCamera) {
            // Camera and album differ only in the first argument, 1 or 2; the other arguments are
            // passed identically.
            MyCustomHelper.of().onClick(1, takePhoto, 1, crop, width, height, withOwnCrop, "409600");
        } else if (id == R.id.tvAlbum) {
            MyCustomHelper.of().onClick(2, takePhoto, 1, crop, width, height, withOwnCrop, "409600");
        }
        // Every tap, cancel included, closes the dialog.
        dismiss();
    }
}
