/*
 * Provides two reusable toasts: a centered one that shows text in a custom inflated layout, and a
 * default-styled one. Each show call rewrites the text of the same Toast object and shows it
 * again, rather than creating a new toast.
 */
package com.example.oa.singlehelper;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jswoa.R;
import com.example.oa.frame.activity.HApplication;

public class ToustHelper {

    private Toast toast;
    private Toast normalToast;

    private static final ToustHelper ourInstance = new ToustHelper();

    public static ToustHelper getInstance() {
        return ourInstance;
    }

    private TextView toustText;

    /**
     * Runs during class initialization, so HApplication.getInstance() must already return the
     * application the first time getInstance or init is reached.
     */
    private ToustHelper() {
        // TODO 考虑什么时候初始化好
        LayoutInflater inflater = LayoutInflater.from(HApplication.getInstance());
        View inflate = inflater.inflate(R.layout.toust_content, null);
        toustText = (TextView) inflate.findViewById(R.id.tvContent);
        toast = Toast.makeText(HApplication.getInstance(), "", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(inflate);
        normalToast = Toast.makeText(HApplication.getInstance(), "", Toast.LENGTH_SHORT);
    }

    // 空方法，但是可以作为启动加载。用于启动时，就初始化
    public void init() {

    }

    public void showToast(String msg) {
        toustText.setText(msg);
        toast.show();
    }

    public void showNormalToast(String msg) {
        normalToast.setText(msg);
        normalToast.show();
    }
}
