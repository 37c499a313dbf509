/*
 * A dialog with no title bar that shows an icon, a message and a time line from
 * custom_alertdialogs. The constructor already shows it, so the setters update a dialog that is on
 * screen.
 */
package com.example.lovec.vintners.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.lovec.vintners.R;

/**
 * 结果提示框：图标、文字、倒计时。创建即显示；timing 为 true 时由调用者倒计时关闭，不能手动取消。
 */
public class CustomAlertdialogs extends Dialog {
    private final ImageView iv_imag;
    private final TextView tv_message;
    private final TextView tv_time;

    public CustomAlertdialogs(Context context, boolean timing) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_alertdialogs);
        iv_imag = (ImageView) findViewById(R.id.custom_alertdialogs_img);
        tv_message = (TextView) findViewById(R.id.custom_alertdialogs_message);
        tv_time = (TextView) findViewById(R.id.custom_alertdialogs_time);
        // When timing is true, Back and outside taps do not close it, and the caller must dismiss
        // it.
        setCancelable(!timing);
        // Shown as soon as it is built, so callers do not call show themselves.
        show();
    }

    public void setMessageView(String message) {
        tv_message.setText(message);
    }

    public void setIv_imag(int resId) {
        iv_imag.setImageResource(resId);
    }

    public void setTime(String time) {
        tv_time.setText(time);
    }
}
