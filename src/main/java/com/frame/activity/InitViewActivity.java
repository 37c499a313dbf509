/*
 * Base screen that builds a title bar and a content area from a ViewParams that subclasses fill in
 * initParams, then calls initView and initData once the views exist. onCreate makes fresh default
 * params, lets the subclass change them, sets the shared layout, applies the title flags and
 * texts, and inflates the content layout into the flRoot container. Back clicks go to
 * onBackPressed and right-button clicks go to onRightCLick.
 */
package com.frame.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.jswoa.R;

/**
 * Screen with a title bar (back, title, right button) above the content layout that initParams names.
 */
public class InitViewActivity extends HActivity implements View.OnClickListener {

    public static class ViewParams {
        public int contentId;
        public boolean showTitle = true;
        public boolean showBack = true;
        public boolean showRight;
        public int titleId;
        /**
         * The right button's text defaults to the finish string. Setting rightId to 0 keeps the
         * layout's own text.
         */
        public int rightId = R.string.finish;
    }

    protected TextView tvTitle;
    protected TextView tvRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewParams params = new ViewParams();
        // initParams runs before setContentView, so subclasses should only set fields here and not
        // look up views.
        initParams(params);
        setContentView(R.layout.activity_init_view);
        findViewById(R.id.rlTitle).setVisibility(params.showTitle ? View.VISIBLE : View.GONE);
        View back = findViewById(R.id.ivBack);
        // INVISIBLE rather than GONE keeps the back icon's space in the title bar when it is
        // hidden.
        back.setVisibility(params.showBack ? View.VISIBLE : View.INVISIBLE);
        back.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        // A titleId of 0 leaves the layout's title text unchanged.
        if (params.titleId != 0) {
            tvTitle.setText(params.titleId);
        }
        tvRight = (TextView) findViewById(R.id.tvRight);
        tvRight.setVisibility(params.showRight ? View.VISIBLE : View.GONE);
        if (params.rightId != 0) {
            tvRight.setText(params.rightId);
        }
        tvRight.setOnClickListener(this);
        if (params.contentId != 0) {
            // Passing flRoot as the root attaches the inflated content to that container.
            LayoutInflater.from(this).inflate(params.contentId, (ViewGroup) findViewById(R.id.flRoot));
        }
        // initView and then initData run after the content is inflated, so their findViewById
        // calls can reach the content views.
        initView();
        initData();
    }

    protected void initParams(ViewParams params) {
    }

    protected void initView() {
    }

    protected void initData() {
    }

    protected void onRightCLick() {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivBack) {
            onBackPressed();
        } else if (id == R.id.tvRight) {
            onRightCLick();
        }
    }
}
