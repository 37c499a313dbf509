package com.example.oa.statichelper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Dialogs of the OA screens.
 */
public class DialogFactory {

    /** Asks to confirm msg; sure runs on OK, cancel only closes. */
    public static AlertDialog getConfirDialog(Context context, String msg, DialogInterface.OnClickListener sure) {
        return new AlertDialog.Builder(context).setMessage(msg)
                .setPositiveButton("确定", sure).setNegativeButton("取消", null).create();
    }
}
