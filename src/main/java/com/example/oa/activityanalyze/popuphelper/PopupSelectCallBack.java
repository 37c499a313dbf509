package com.example.oa.activityanalyze.popuphelper;

/**
 * Told which entry of a PopupHelper's list the user picked.
 */
public interface PopupSelectCallBack {
    void onSelect(int position, int code);
}
