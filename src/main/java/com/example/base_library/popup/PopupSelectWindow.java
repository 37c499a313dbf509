/*
 * Shows a bottom-anchored popup with two labelled choice buttons and a cancel button, and reports
 * the choice through IPopupSelectWindow. Each constructor stores the callback and then immediately
 * inflates, animates, wires and shows the window, so creating the object is what displays it. The
 * default labels offer the camera ("相机") or picking from the album ("从相册中选择"). Each choice button
 * dismisses the popup before calling onClick1 or onClick2, while cancel only dismisses it.
 */
package com.example.base_library.popup;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;

import com.example.base_library.R;
import com.example.zhouwei.library.CustomPopWindow;

public class PopupSelectWindow {
    IPopupSelectWindow popupSelectWindow;
    /**
     * Assigned only once the popup has been built and shown; the button listeners read it at click
     * time.
     */
    CustomPopWindow mPopWindow;

    public PopupSelectWindow(IPopupSelectWindow popupSelectWindow, Activity activity, View v) {
        this.popupSelectWindow = popupSelectWindow;
        PopupCameraSelect(activity, v, "相机", "从相册中选择");
    }

    public PopupSelectWindow(IPopupSelectWindow popupSelectWindow, Activity activity, View v, String content1, String content2) {
        this.popupSelectWindow = popupSelectWindow;
        PopupCameraSelect(activity, v, content1, content2);
    }

    void PopupCameraSelect(Activity activity, View v, String content1, String content2) {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.item_popupwindows, null);
        //处理popWindow 显示内容
        contentView.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.fade_ins));
        // The inner layout gets its own slide-up animation on top of the fade applied to the whole
        // view.
        LinearLayout ll_popup = (LinearLayout) contentView.findViewById(R.id.ll_popup);
        ll_popup.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.push_bottom_in_2));
        // Buttons are wired before the window exists, which is why each listener checks mPopWindow
        // for null.
        handleCameraSelectView(contentView, content1, content2);
        //创建并显示popWindow
        mPopWindow = new CustomPopWindow.PopupWindowBuilder(activity)
                .setTouchIntercepter(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Returning false leaves touches unconsumed, so the popup's default touch
                        // handling still applies.
                        return false;
                    }
                })
                .setView(contentView)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .create()
                .showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * The layout item_popupwindows must contain all three button ids. The cancel button keeps its
     * layout text.
     */
    private void handleCameraSelectView(View view, String content1, String content2) {
        Button bt1 = (Button) view.findViewById(R.id.item_popupwindows_camera);
        Button bt2 = (Button) view.findViewById(R.id.item_popupwindows_Photo);
        Button bt3 = (Button) view.findViewById(R.id.item_popupwindows_cancel);
        bt1.setText(content1);
        bt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopWindow != null) {
                    mPopWindow.dissmiss();
                }
                // The popup is dismissed first and only then is the caller's choice reported.
                popupSelectWindow.onClick1();
            }
        });
        bt2.setText(content2);
        bt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopWindow != null) {
                    mPopWindow.dissmiss();
                }
                popupSelectWindow.onClick2();
            }
        });
        // Cancel fires no callback, so the caller is not told the popup was closed this way.
        bt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopWindow != null) {
                    mPopWindow.dissmiss();

                }
            }
        });
    }
}
