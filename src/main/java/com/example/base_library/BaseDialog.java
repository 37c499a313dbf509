/*
 * Builds a BaseDialog from a layout resource. The Builder collects the theme, layout, cancel
 * options and a width share, and create() inflates the layout, applies these settings and returns
 * the dialog. Both cancel options default to true. getContentView() is null until create() has
 * run, so child views are looked up on it only after the dialog is built.
 */
package com.example.base_library;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

/**
 * A dialog showing one layout, set up through its Builder.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private final Context context;
        private int theme;
        private int layout;
        private View contentView;
        private boolean cancelable = true;
        private boolean touchCancel = true;
        /**
         * A share of the screen width; the default 0, or any negative value, leaves the window at
         * its own width.
         */
        private double widthPercent;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTheme(int theme) {
            this.theme = theme;
            return this;
        }

        public Builder setContentView(int layout) {
            this.layout = layout;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setTouchCancle(boolean touchCancel) {
            this.touchCancel = touchCancel;
            return this;
        }

        public Builder setWidthPercent(double widthPercent) {
            this.widthPercent = widthPercent;
            return this;
        }

        public View getContentView() {
            return contentView;
        }

        public BaseDialog create() {
            BaseDialog dialog = new BaseDialog(context, theme);
            // Each create() inflates a fresh view and replaces contentView, so views fetched after
            // an earlier call belong to the earlier dialog.
            contentView = LayoutInflater.from(context).inflate(layout, null);
            dialog.setContentView(contentView);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(touchCancel);
            if (widthPercent > 0) {
                WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                // For example, a screen 1080 pixels wide with widthPercent 0.8 gives a width of
                // 864; the cast drops any fraction.
                lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * widthPercent);
                dialog.getWindow().setAttributes(lp);
            }
            return dialog;
        }
    }
}
