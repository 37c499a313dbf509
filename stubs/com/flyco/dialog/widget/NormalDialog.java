// Stand-in for FlycoDialog_Lib's NormalDialog: an alert dialog with a title, content and up to three buttons.
package com.flyco.dialog.widget;

import android.content.Context;

import com.flyco.dialog.widget.base.BaseAlertDialog;

public class NormalDialog extends BaseAlertDialog<NormalDialog> {
    public NormalDialog(Context context) {
        super(context);
    }
}
