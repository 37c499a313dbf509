/*
 * Stand-in for lib_zxing's CaptureFragment. No camera exists here: the code in front of the "camera" is the
 * text of the system property zxing.scan (unset: nothing is seen). It is reported, like a decode, once the
 * fragment is showing. Codes that each end in a line break are held up in turn, one a decode, and then none.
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
        if (System.getProperty("zxing.scan") != null && analyzeCallback != null) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    String text = isResumed() ? nextCode() : null;
                    if (text != null) {
                        analyzeCallback.onAnalyzeSuccess(CodeUtils.createImage(text, 200, 200, null), text);
                    }
                }
            });
        }
    }

    private static synchronized String nextCode() {
        String held = System.getProperty("zxing.scan");
        int end = held == null ? -1 : held.indexOf('\n');
        if (end < 0) return held;
        if (end + 1 == held.length()) System.clearProperty("zxing.scan");
        else System.setProperty("zxing.scan", held.substring(end + 1));
        return held.substring(0, end);
    }

    public void setAnalyzeCallback(CodeUtils.AnalyzeCallback analyzeCallback) {
        this.analyzeCallback = analyzeCallback;
    }
}
