/*
 * Full-screen agreement page with no title bar, closed either by its back control or by any touch
 * that reaches the activity itself.
 */
package com.example.lovec.vintners.ui.quotation_system;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.Window;

import com.example.lovec.vintners.R;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.WindowFeature;

@EActivity(R.layout.popup_window_agreement)
@WindowFeature({Window.FEATURE_NO_TITLE})
public class PopupWindowAgreement extends Activity {

    @Click(R.id.agreement_back)
    void back() {
        finish();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Runs only for touches that no child view consumed; returning true marks the event as
        // handled.
        finish();
        return true;
    }

}
