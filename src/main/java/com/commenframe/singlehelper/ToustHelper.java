/*
 * A singleton that passes both kinds of toast to the OA module's ToustHelper unchanged. The common
 * frame and OA therefore show identical toasts.
 */
package com.commenframe.singlehelper;

/**
 * The common frame's toasts, shown through the OA ToustHelper.
 */
public class ToustHelper {

    private static final ToustHelper ourInstance = new ToustHelper();

    public static ToustHelper getInstance() {
        return ourInstance;
    }

    private ToustHelper() {
    }

    public void showToast(String msg) {
        com.example.oa.singlehelper.ToustHelper.getInstance().showToast(msg);
    }

    public void showNormalToast(String msg) {
        com.example.oa.singlehelper.ToustHelper.getInstance().showNormalToast(msg);
    }
}
