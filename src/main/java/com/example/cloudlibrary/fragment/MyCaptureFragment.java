package com.example.cloudlibrary.fragment;

import com.uuzuche.lib_zxing.activity.CaptureFragment;

/**
 * The warehouse scanner: lib_zxing's capture, its torch on or off as created.
 */
public class MyCaptureFragment extends CaptureFragment {
    final boolean light;

    public MyCaptureFragment() {
        this(false);
    }

    public MyCaptureFragment(boolean light) {
        this.light = light;
    }
}
