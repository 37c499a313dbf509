/*
 * Stand-in for lib_zxing's CaptureFragment. No camera exists here: the code in front of the "camera" is the
 * text of the system property zxing.scan (unset: nothing is seen). It is reported, like a decode, once the
 * fragment is showing.
 */
package com.uuzuche.lib_zxing.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class CaptureFragment extends Fragment {
    private CodeUtils.AnalyzeCallback analyzeCallback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getArguments().getInt(CodeUtils.LAYOUT_ID), container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        final String text = System.getProperty("zxing.scan");
        if (text != null && analyzeCallback != null) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    if (isResumed()) {
                        analyzeCallback.onAnalyzeSuccess(CodeUtils.createImage(text, 200, 200, null), text);
                    }
                }
            });
        }
    }

    public void setAnalyzeCallback(CodeUtils.AnalyzeCallback analyzeCallback) {
        this.analyzeCallback = analyzeCallback;
    }
}
