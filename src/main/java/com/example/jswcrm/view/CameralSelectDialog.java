package com.example.jswcrm.view;

import android.content.Context;

import com.jph.takephoto.app.TakePhoto;

/**
 * The CRM's photo source dialog: the shared one (take, pick or cancel).
 */
public class CameralSelectDialog extends com.commenframe.dialog.CameralSelectDialog {
    public CameralSelectDialog(Context context, TakePhoto takePhoto) {
        super(context, takePhoto);
    }
}
