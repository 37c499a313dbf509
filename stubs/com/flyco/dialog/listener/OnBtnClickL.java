// Stand-in for FlycoDialog_Lib's OnBtnClickL: the click callback of an alert dialog button.
package com.flyco.dialog.listener;

public interface OnBtnClickL {
    void onBtnClick();
}
