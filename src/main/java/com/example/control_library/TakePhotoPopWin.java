/*
 * Inflates take_photo_pop_win into a full-width, content-height PopupWindow and fills its title
 * and three choice rows. All three choices get the caller's single listener, which can tell them
 * apart by the clicked view's id. Cancel only calls dismiss(), and the popup is focusable and
 * closes on outside touches.
 */
package com.example.control_library;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A titled popup offering three choices; taps on them (and on cancel) go to the caller's listener.
 */
public class TakePhotoPopWin extends PopupWindow {
    public TakePhotoPopWin(Context context, View.OnClickListener onClickListener, String title,
                           String content1, String content2, String content3) {
        View view = LayoutInflater.from(context).inflate(R.layout.take_photo_pop_win, null);
        ((TextView) view.findViewById(R.id.takephotopopwinTitle)).setText(title);
        // ids and texts are matched by position, so choice i shows texts[i].
        int[] ids = {R.id.takephotopopwinContent1, R.id.takephotopopwinContent2, R.id.takephotopopwinContent3};
        String[] texts = {content1, content2, content3};
        for (int i = 0; i < ids.length; i++) {
            TextView item = (TextView) view.findViewById(ids[i]);
            item.setText(texts[i]);
            item.setOnClickListener(onClickListener);
        }
        view.findViewById(R.id.takephotopopwinCancel).setOnClickListener(v -> dismiss());
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // PopupWindow closes on an outside touch only when it has a background drawable, so a
        // fully transparent ColorDrawable is set.
        setBackgroundDrawable(new ColorDrawable(0));
    }
}
