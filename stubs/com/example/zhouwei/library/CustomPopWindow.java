// Stand-in for CustomPopwindow (com.example.zhouwei.library): a builder around android.widget.PopupWindow.
package com.example.zhouwei.library;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class CustomPopWindow {
    private PopupWindow popupWindow;

    public CustomPopWindow showAtLocation(View parent, int gravity, int x, int y) {
        popupWindow.showAtLocation(parent, gravity, x, y);
        return this;
    }

    public void dissmiss() {
        if (popupWindow != null) popupWindow.dismiss();
    }

    public static class PopupWindowBuilder {
        private View view;
        private int width, height;
        private PopupWindow.OnDismissListener onDismissListener;
        private View.OnTouchListener touchInterceptor;

        public PopupWindowBuilder(Context context) {
        }

        public PopupWindowBuilder setView(View view) {
            this.view = view;
            return this;
        }

        public PopupWindowBuilder size(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public PopupWindowBuilder setOnDissmissListener(PopupWindow.OnDismissListener listener) {
            onDismissListener = listener;
            return this;
        }

        public PopupWindowBuilder setTouchIntercepter(View.OnTouchListener listener) {
            touchInterceptor = listener;
            return this;
        }

        public CustomPopWindow create() {
            PopupWindow w = new PopupWindow(view, width == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : width,
                    height == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : height, true);
            w.setOutsideTouchable(true);
            w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            w.setOnDismissListener(onDismissListener);
            w.setTouchInterceptor(touchInterceptor);
            CustomPopWindow custom = new CustomPopWindow();
            custom.popupWindow = w;
            return custom;
        }
    }
}
