/*
 * Shows a sign-in prompt dialog that bounces in from the top and slides out downward; the cancel
 * button only closes it, while the confirm button opens the sign-in screen and then closes it.
 */
package com.example.data_library;

import android.app.Activity;
import android.content.Context;

import com.example.base_library.AppConfig;
import com.flyco.animation.BaseAnimatorSet;
import com.flyco.animation.BounceEnter.BounceTopEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.MaterialDialog;

/**
 * 弹窗提示登录
 */

public class PromptLogin {

    public static void popUpLoding(final Context context) {
        // The cast requires an Activity; any other Context throws ClassCastException.
        popUpLoding((Activity) context);
    }

    public static void popUpLoding(final Activity context) {
        BaseAnimatorSet bas_in = new BounceTopEnter();
        BaseAnimatorSet bas_out = new SlideBottomExit();
        final MaterialDialog dialog = new MaterialDialog(context);
        dialog.content("你还没有登录，是否登录")
                .btnText("取消", "确定")
                .showAnim(bas_in)
                .dismissAnim(bas_out)
                .show();

        dialog.setOnBtnClickL(new OnBtnClickL() {
                                  @Override
                                  public void onBtnClick() {
                                      dialog.dismiss();
                                  }
                              },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        // The sign-in screen is named by a string rather than a class reference,
                        // so the compiler does not check that the class exists or is spelled
                        // right.
                        AppConfig.getStartActivityIntent(context, "com.example.lovec.vintners.ui.ActivitySignIn_");
                        dialog.dismiss();
                    }
                });

    }

}
