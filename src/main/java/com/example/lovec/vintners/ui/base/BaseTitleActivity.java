package com.example.lovec.vintners.ui.base;

import android.view.Gravity;

import com.example.lovec.vintners.view.ZanePopupWindow;

import java.util.List;

/**
 * A titled form screen: BaseListTitleActivity plus a centred list popup to pick a value from.
 */
public class BaseTitleActivity extends BaseListTitleActivity {

    public ZanePopupWindow showSelectPopupWindow(List<String> list, String current) {
        ZanePopupWindow window = new ZanePopupWindow(this, list);
        window.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        return window;
    }
}
