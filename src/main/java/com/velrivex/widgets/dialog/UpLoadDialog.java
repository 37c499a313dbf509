/*
 * A dialog showing only a spinner; a touch outside does not close it, though back still can.
 */
package com.velrivex.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

public class UpLoadDialog extends Dialog {

    public UpLoadDialog(Context context) {
        super(context);
        setContentView(new ProgressBar(context));
        setCanceledOnTouchOutside(false);
    }
}
