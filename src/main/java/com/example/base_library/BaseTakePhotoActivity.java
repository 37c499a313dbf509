package com.example.base_library;

import com.jph.takephoto.app.TakePhotoActivity;
import com.kaopiz.kprogresshud.KProgressHUD;

/**
 * A screen that takes photos (TakePhoto) and shows a progress window while it works.
 */
public class BaseTakePhotoActivity extends TakePhotoActivity {
    private KProgressHUD hud;

    public void showDialog(String str) {
        if (hud == null) {
            hud = KProgressHUD.create(this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setDimAmount(0.5f);
        }
        hud.setLabel(str).show();
    }

    public void dismissDialog() {
        if (hud != null) {
            hud.dismiss();
        }
    }
}
