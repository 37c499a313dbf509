/*
 * Supplies process-wide helpers: an OSS client from MyOss, pausing and resuming Glide requests,
 * and image loaders that differ in error and placeholder image and in caching. Every loader binds
 * Glide to the application context, falling back to the static instance when the given context is
 * null, and shows a 10% thumbnail with a fade-in animation.
 */
package com.example.cloudlibrary;

import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.ImageView;

import com.alibaba.sdk.android.oss.OSSClient;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.data_library.MyOss;

public class MyApplication extends Application {
    public static final String APP_KEY = "YOUR_APP_KEY";
    private OSSClient oss;

    /**
     * Delegates to MyOss's shared instance on each call.
     */
    public OSSClient getOss() {
        return MyOss.getInstance().getOss();
    }


    /**
     * Uses the application context so the app-level request manager is affected rather than one
     * tied to an activity's lifecycle.
     */
    public static void resumeRequests(Context context) {
        Glide.with(context.getApplicationContext()).resumeRequests();
    }

    public static void pauseRequests(Context context) {
        Glide.with(context.getApplicationContext()).pauseRequests();
    }

    /**
     * DiskCacheStrategy.RESULT caches the transformed image rather than the source; morentupian
     * serves as both placeholder and error image.
     */
    public static void setGlide(Context context, String url, ImageView ivHead) {
        Glide.with((context == null ? getInstance() : context).getApplicationContext())
                .load(url)
                .error(R.mipmap.morentupian)
                .placeholder(R.mipmap.morentupian)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .animate(R.anim.item_alpha_in)
                .thumbnail(0.1f)
                .into(ivHead);
    }

    /**
     * Same as the String overload but loads from an in-memory byte array.
     */
    public static void setGlide(Context context, byte[] url, ImageView ivHead) {
        Glide.with((context == null ? getInstance() : context).getApplicationContext())
                .load(url)
                .error(R.mipmap.morentupian)
                .placeholder(R.mipmap.morentupian)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .animate(R.anim.item_alpha_in)
                .thumbnail(0.1f)
                .into(ivHead);
    }

    /**
     * defaultImg serves as both the placeholder and the error image.
     */
    public static void setGlide(Context context, String url, ImageView ivHead, int defaultImg) {
        Glide.with((context == null ? getInstance() : context).getApplicationContext())
                .load(url)
                .error(defaultImg)
                .placeholder(defaultImg)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .animate(R.anim.item_alpha_in)
                .thumbnail(0.1f)
                .into(ivHead);
    }

    public static void setGlideHead(Context context, String url, ImageView ivHead) {
        Glide.with((context == null ? getInstance() : context).getApplicationContext())
                .load(url)
                .error(R.mipmap.morenhead)
                .placeholder(R.mipmap.morenhead)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .animate(R.anim.item_alpha_in)
                .thumbnail(0.1f)
                .into(ivHead);
    }

    public static void setGlideHuaTi(Context context, String url, ImageView ivHead) {
        Glide.with((context == null ? getInstance() : context).getApplicationContext())
                .load(url)
                .error(R.drawable.huatit)
                .placeholder(R.drawable.huatit)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .animate(R.anim.item_alpha_in)
                .thumbnail(0.1f)
                .into(ivHead);
    }


    /**
     * 不缓存
     */
    public static void setGetNoCache(Context context, String url, ImageView ivHead, int errImage) {
        // skipMemoryCache plus DiskCacheStrategy.NONE makes every call fetch the image again;
        // centerCrop is applied only in this loader.
        Glide.with((context == null ? getInstance() : context).getApplicationContext())
                .load(url)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .error(errImage)
                .placeholder(errImage)
                .animate(R.anim.item_alpha_in)
                .thumbnail(0.1f)
                .centerCrop()
                .into(ivHead);
    }


    /**
     * Assigned in onCreate, so once the framework has created the application, getInstance returns
     * that object.
     */
    private static MyApplication instance;

    /**
     * 单例模式实例
     */
    public static synchronized MyApplication getInstance() {
        if (null == instance)
            instance = new MyApplication();
        return instance;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so getInstance and the null-context fallback in the loaders find this object.
        instance = this;
        //获取屏幕宽高
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
    }
}
