/*
 * Base for one banner slide. Callers set the image URL, a bundle and a click listener through
 * chained setters, and a subclass builds the view in getView, calling bindEventAndShow to attach
 * the click and start a Glide load of the URL into its image view.
 */
package com.example.base_library.views.banners.SliderTypes;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * One slide: a picture from a URL, a bundle for the caller's data and a click listener.
 */
public abstract class BaseSliderView {

    public interface OnSliderClickListener {
        void onSliderClick(BaseSliderView slider);
    }

    protected Context mContext;
    private Bundle mBundle;
    private String mUrl;
    private OnSliderClickListener mOnSliderClickListener;

    protected BaseSliderView(Context context) {
        mContext = context;
    }

    public BaseSliderView image(String url) {
        mUrl = url;
        return this;
    }

    public BaseSliderView bundle(Bundle bundle) {
        mBundle = bundle;
        return this;
    }

    public Bundle getBundle() {
        return mBundle;
    }

    public BaseSliderView setOnSliderClickListener(OnSliderClickListener l) {
        mOnSliderClickListener = l;
        return this;
    }

    /**
     * SliderLayout's adapter calls this each time the page is instantiated, so it may build a new
     * view on each call.
     */
    public abstract View getView();

    protected void bindEventAndShow(View v, ImageView target) {
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read at click time, so one set after the view was built still
                // takes effect.
                if (mOnSliderClickListener != null) {
                    mOnSliderClickListener.onSliderClick(BaseSliderView.this);
                }
            }
        });
        Glide.with(mContext).load(mUrl).into(target);
    }
}
