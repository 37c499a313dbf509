// Stand-in for the OpenIM SDK's WxAlertDialog: the SDK's styled alert dialog, here the platform one.
package com.alibaba.mobileim.fundamental.widget;

import android.app.AlertDialog;
import android.content.Context;

public class WxAlertDialog {
    public static class Builder extends AlertDialog.Builder {
        public Builder(Context context) {
            super(context);
        }
    }
}
