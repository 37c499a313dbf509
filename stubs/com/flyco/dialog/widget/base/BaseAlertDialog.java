// Stand-in for FlycoDialog_Lib's BaseDialog/BaseAlertDialog: a title, content and button row built in code;
// the buttons run the OnBtnClickL listeners (or dismiss when none is set), with optional enter/exit animations.
package com.flyco.dialog.widget.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.animation.BaseAnimatorSet;
import com.flyco.dialog.listener.OnBtnClickL;

public abstract class BaseAlertDialog<T extends BaseAlertDialog<T>> extends Dialog {
    private static final int LEFT = 0, RIGHT = 1, MIDDLE = 2;
    private final String[] btnTexts = {"取消", "确定", "继续"};
    private final OnBtnClickL[] listeners = new OnBtnClickL[3];
    private final int[] btnColors = {Color.parseColor("#383838"), Color.parseColor("#383838"), Color.parseColor("#383838")};
    private final float[] btnSizes = {15, 15, 15};
    private boolean titleShow = true;
    private String content;
    private int btnNum = 2;
    private int bgColor = Color.WHITE;
    private int contentColor = Color.parseColor("#8a000000");
    private int dividerColor = Color.parseColor("#DCDCDC");
    private int pressColor = Color.parseColor("#E3E3E3");
    private int contentGravity = Gravity.CENTER_VERTICAL;
    private float cornerRadius = 3, widthScale = 0.88f;
    private BaseAnimatorSet showAnim, dismissAnim;
    private View root;
    private boolean dismissing;

    public BaseAlertDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    public T content(String content) {
        this.content = content;
        return self();
    }

    public T isTitleShow(boolean titleShow) {
        this.titleShow = titleShow;
        return self();
    }

    public T btnNum(int btnNum) {
        this.btnNum = btnNum;
        return self();
    }

    public T btnText(String... texts) {
        for (int i = 0; i < texts.length; i++) btnTexts[texts.length == 1 ? MIDDLE : i] = texts[i];
        return self();
    }

    public T btnTextColor(int... colors) {
        for (int i = 0; i < colors.length; i++) btnColors[colors.length == 1 ? MIDDLE : i] = colors[i];
        return self();
    }

    public T btnTextSize(float... sizes) {
        for (int i = 0; i < sizes.length; i++) btnSizes[sizes.length == 1 ? MIDDLE : i] = sizes[i];
        return self();
    }

    /**
     * A listener count outside one to three is not rejected here. With none, the slots stay as
     * they were; with more than three, the array index overruns. FlycoDialog instead throws for
     * such counts, and btnText, btnTextColor and btnTextSize do the same.
     */
    public void setOnBtnClickL(OnBtnClickL... ls) {
        for (int i = 0; i < ls.length; i++) listeners[ls.length == 1 ? MIDDLE : i] = ls[i];
    }

    public T bgColor(int bgColor) {
        this.bgColor = bgColor;
        return self();
    }

    public T cornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
        return self();
    }

    public T contentGravity(int contentGravity) {
        this.contentGravity = contentGravity;
        return self();
    }

    public T contentTextColor(int contentColor) {
        this.contentColor = contentColor;
        return self();
    }

    public T dividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        return self();
    }

    public T btnPressColor(int pressColor) {
        this.pressColor = pressColor;
        return self();
    }

    public T widthScale(float widthScale) {
        this.widthScale = widthScale;
        return self();
    }

    public T showAnim(BaseAnimatorSet showAnim) {
        this.showAnim = showAnim;
        return self();
    }

    public T dismissAnim(BaseAnimatorSet dismissAnim) {
        this.dismissAnim = dismissAnim;
        return self();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Context c = getContext();
        float d = c.getResources().getDisplayMetrics().density;
        int pad = (int) (20 * d);
        LinearLayout box = new LinearLayout(c);
        box.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(bgColor);
        bg.setCornerRadius(cornerRadius * d);
        box.setBackground(bg);
        if (titleShow) {
            TextView title = new TextView(c);
            title.setText("温馨提示");
            title.setTextSize(17);
            title.setTextColor(Color.parseColor("#DE000000"));
            title.setPadding(pad, pad, pad, 0);
            box.addView(title);
        }
        TextView text = new TextView(c);
        text.setText(content);
        text.setTextSize(15);
        text.setTextColor(contentColor);
        text.setGravity(contentGravity);
        text.setPadding(pad, pad, pad, pad);
        box.addView(text, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        View line = new View(c);
        line.setBackgroundColor(dividerColor);
        box.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        LinearLayout row = new LinearLayout(c);
        int[] shown = btnNum == 1 ? new int[]{MIDDLE} : btnNum == 3 ? new int[]{LEFT, MIDDLE, RIGHT} : new int[]{LEFT, RIGHT};
        for (int i = 0; i < shown.length; i++) {
            if (i > 0) {
                View split = new View(c);
                split.setBackgroundColor(dividerColor);
                row.addView(split, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            final int b = shown[i];
            TextView btn = new TextView(c);
            btn.setText(btnTexts[b]);
            btn.setTextColor(btnColors[b]);
            btn.setTextSize(btnSizes[b]);
            btn.setGravity(Gravity.CENTER);
            StateListDrawable press = new StateListDrawable();
            press.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(pressColor));
            btn.setBackground(press);
            btn.setOnClickListener(v -> {
                if (listeners[b] != null) listeners[b].onBtnClick();
                else dismiss();
            });
            row.addView(btn, new LinearLayout.LayoutParams(0, (int) (45 * d), 1));
        }
        box.addView(row);
        root = box;
        setContentView(box);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout((int) (c.getResources().getDisplayMetrics().widthPixels * widthScale),
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void show() {
        super.show();
        if (showAnim != null) showAnim.playOn(root, null);
    }

    @Override
    public void dismiss() {
        if (dismissAnim == null || root == null || !isShowing()) {
            super.dismiss();
            return;
        }
        if (dismissing) return;
        dismissing = true;
        dismissAnim.playOn(root, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                dismissing = false;
                BaseAlertDialog.super.dismiss();
            }
        });
    }
}
