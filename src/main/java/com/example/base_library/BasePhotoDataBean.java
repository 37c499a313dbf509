package com.example.base_library;

import com.example.base_library.handle.MyHandler;

/**
 * A part of a photo-taking screen; its progress window is the host's.
 */
public abstract class BasePhotoDataBean extends BaseDataBean<BasePhotoActivitys> {

    public BasePhotoDataBean(BasePhotoActivitys activity, MyHandler myHandler) {
        super(activity, myHandler);
    }

    public void showDialog(String str) {
        activity.showDialog(str);
    }

    public void dismissDialog() {
        activity.dismissDialog();
    }
}
