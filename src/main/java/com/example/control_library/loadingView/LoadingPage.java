/*
 * Inflates loading_page into a vertical, centred LinearLayout, and setLodingImg switches it
 * between an empty look (type 1) and a failed look with a retry RippleView (type 2). A finished
 * ripple on retry goes to the listener set by setOnLoadReapplication. setLoding_img is another
 * name for the same switch, and the page starts in the empty look.
 */
package com.example.control_library.loadingView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.example.control_library.R;

/**
 * Placeholder page shown instead of a list: "no data" (1) or "load failed" with a retry button (2).
 */
public class LoadingPage extends LinearLayout {
    public interface OnLoadReapplication {
        void loadReapplication(RippleView rippleView);
    }

    private final ImageView image;
    private final TextView text;
    private final RippleView retry;
    private OnLoadReapplication onLoadReapplication;

    public LoadingPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Passing this as root attaches the inflated views to the page, so the findViewById calls
        // below find them.
        LayoutInflater.from(context).inflate(R.layout.loading_page, this);
        image = (ImageView) findViewById(R.id.loading_page_img);
        text = (TextView) findViewById(R.id.loading_page_text);
        retry = (RippleView) findViewById(R.id.loading_page_retry);
        retry.setOnRippleCompleteListener(rippleView -> {
            if (onLoadReapplication != null) {
                onLoadReapplication.loadReapplication(rippleView);
            }
        });
        setLodingImg(1);
    }

    public void setOnLoadReapplication(OnLoadReapplication onLoadReapplication) {
        this.onLoadReapplication = onLoadReapplication;
    }

    public void setLodingImg(int type) {
        // Any type other than 1 or 2 hides the image and the retry button and blanks the text, yet
        // the empty drawable is still set on the hidden image.
        image.setVisibility(type == 1 || type == 2 ? VISIBLE : GONE);
        image.setImageResource(type == 2 ? R.drawable.loading_page_failed : R.drawable.loading_page_empty);
        text.setText(type == 2 ? "加载失败" : type == 1 ? "暂无数据" : "");
        retry.setVisibility(type == 2 ? VISIBLE : GONE);
    }

    public void setLoding_img(int type) {
        setLodingImg(type);
    }
}
