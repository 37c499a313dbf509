/*
 * Holds shared image-loading helpers and a static handle to the running Application. Each
 * setGlide-style helper loads through Glide bound to the application context, so loads follow the
 * app's lifecycle rather than an activity's. Each applies a placeholder and error image, a 10%
 * thumbnail, a fade-in animation and centre cropping; the variants differ in source type, fallback
 * image and caching. A null context falls back to getInstance(), which returns the object stored
 * in onCreate. pauseRequests and resumeRequests act on that same application-scoped Glide manager,
 * so they pause or resume every load started through these helpers.
 */
package com.example.jswcrm;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ImageView;

import com.alibaba.sdk.android.oss.OSSClient;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.data_library.MyOss;

import java.io.ByteArrayOutputStream;

public class MyApplication extends Application {

    private OSSClient oss;

    public OSSClient getOss() {
        // Delegates to MyOss's shared client.
        return MyOss.getInstance().getOss();
    }

    public static void resumeRequests(Context context) {
        Glide.with(context.getApplicationContext()).resumeRequests();
    }

    public static void pauseRequests(Context context) {
        Glide.with(context.getApplicationContext()).pauseRequests();
    }

    public static void setGlide(Context context, String str, ImageView img) {

        if (context == null) {
            context = getInstance();
        }
        // thumbnail(0.1f) shows a copy at a tenth of the target size while the full image loads,
        // and RESULT caches the cropped output on disk rather than the source.
        Glide.with(context.getApplicationContext()).load(str).error(R.mipmap.morentupian).placeholder(R.mipmap.morentupian).diskCacheStrategy(DiskCacheStrategy.RESULT).animate(R.anim.item_alpha_in).thumbnail(0.1f).centerCrop().into(img);
    }

    public static void setGlide(Context context, int drawable, ImageView img) {
        // context is used before any null fallback, so it must not be null here.
        Resources res = context.getResources();
        Bitmap bmp = BitmapFactory.decodeResource(res, drawable); // 图片来源
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Re-encodes the resource as PNG bytes so it goes through the byte[] overload with the
        // same options; PNG is lossless, so the quality 100 has no effect.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] byteArray = baos.toByteArray(); ///所需要的字节数组
        setGlide(context, byteArray, img);

    }

    public static void setGlide(Context context, byte[] bytes, ImageView img) {

        if (context == null) {
            context = getInstance();
        }
        Glide.with(context.getApplicationContext()).load(bytes).error(R.mipmap.morentupian).placeholder(R.mipmap.morentupian).diskCacheStrategy(DiskCacheStrategy.RESULT).animate(R.anim.item_alpha_in).thumbnail(0.1f).centerCrop().into(img);
    }

    public static void setGlide(Context context, String str, ImageView img, int drawable) {

        if (context == null) {
            context = getInstance();
        }
        // The caller's drawable serves as both placeholder and error image.
        Glide.with(context.getApplicationContext()).load(str).error(drawable).placeholder(drawable).diskCacheStrategy(DiskCacheStrategy.RESULT).animate(R.anim.item_alpha_in).thumbnail(0.1f).centerCrop().into(img);
    }

    public static void setGlideHead(Context context, String str, ImageView img) {
        if (context == null) {
            context = getInstance();
        }
        Glide.with(context.getApplicationContext()).load(str).error(R.mipmap.morenhead).placeholder(R.mipmap.morenhead).diskCacheStrategy(DiskCacheStrategy.RESULT).animate(R.anim.item_alpha_in).thumbnail(0.1f).centerCrop().into(img);
    }

    public static void setGlideHuaTi(Context context, String str, ImageView img) {
        if (context == null) {
            context = getInstance();
        }
        Glide.with(context.getApplicationContext()).load(str).error(R.drawable.huatit).placeholder(R.drawable.huatit).diskCacheStrategy(DiskCacheStrategy.RESULT).animate(R.anim.item_alpha_in).thumbnail(0.1f).centerCrop().into(img);
    }

    public static void setGetNoCache(Context context, String str, ImageView img, int res) {
        if (context == null) {
            context = getInstance();
        }
        // Skips memory and disk caches, so a changed image at an unchanged URL shows its new
        // content on every call.
        Glide.with(context.getApplicationContext()).load(str).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).error(res).placeholder(res).animate(R.anim.item_alpha_in).thumbnail(0.1f).centerCrop().into(img);
    }


    private static MyApplication instance;

    /**
     * Synchronized lazy getter; once onCreate has stored the system-created object, this returns
     * it.
     */
    public static synchronized MyApplication getInstance() {
        if (instance == null) {
            instance = new MyApplication();
        }
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("philer", "jswcrm application");
        // Stored here, at startup, so later null-context helper calls fall back to this object.
        instance = this;
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
    }
}
