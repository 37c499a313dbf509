/*
 * Thin wrappers over android.util.Log, writing info and error messages under the tag "tlog".
 */
package com.example.oa.statichelper;

import android.util.Log;

/**
 * 自己的打印方法
 */
public class Tlog {

    private static final String TAG="tlog";

    public static  void  i(String s){
        Log.i(TAG,s);
    }
    public static void e(String s) {
        Log.e(TAG,s);
    }
}
