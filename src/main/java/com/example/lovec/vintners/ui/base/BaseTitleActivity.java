package com.example.lovec.vintners.ui.base;

import com.example.lovec.vintners.view.SelectePopupWindow;

import java.util.List;

/**
 * A titled form screen: BaseListTitleActivity plus a centred popup to pick one of a list of values.
 */
public class BaseTitleActivity extends BaseListTitleActivity {

    public SelectePopupWindow showSelectPopupWindow(List<String> strings, String currentSelect) {
        SelectePopupWindow popupWindow = new SelectePopupWindow(this, strings, currentSelect);
        popupWindow.showAtCent();
        return popupWindow;
    }
}
