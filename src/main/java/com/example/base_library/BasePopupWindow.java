package com.example.base_library;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A popup that always shows over its activity's window, whatever view it is shown at.
 */
public class BasePopupWindow extends PopupWindow {
    private final Activity activity;

    public BasePopupWindow(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(activity.getWindow().getDecorView(), gravity, x, y);
    }
}
