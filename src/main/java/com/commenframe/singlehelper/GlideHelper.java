/*
 * An eagerly created singleton over Glide offers three looks: the whole image fitted, the image
 * cropped to fill, or a circle. URL strings and resource ids share the same circle path.
 */
package com.commenframe.singlehelper;

import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

public class GlideHelper {

    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static final GlideHelper ourInstance = new GlideHelper();

    public static GlideHelper getInstance() {
        return ourInstance;
    }

    private GlideHelper() {
    }

    /**
     * Whole image, fitted into the view.
     */
    public void loadImage(ImageView iv, String url) {
        Glide.with(iv.getContext()).load(url).fitCenter().into(iv);
    }

    /**
     * Image cropped to fill the view.
     */
    public void bindImage(ImageView iv, String url) {
        Glide.with(iv.getContext()).load(url).centerCrop().into(iv);
    }

    public void bindImgCircle(ImageView iv, String url) {
        circle(iv, url);
    }

    public void bindImgCircle(ImageView iv, int resId) {
        circle(iv, resId);
    }

    /**
     * The generic model lets one method serve both a URL and a resource id. The image is loaded as
     * a bitmap and center-cropped. setResource then replaces the target's default set with a
     * circular RoundedBitmapDrawable.
     */
    private <T> void circle(final ImageView iv, T model) {
        Glide.with(iv.getContext()).load(model).asBitmap().centerCrop().into(new BitmapImageViewTarget(iv) {
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(iv.getResources(), resource);
                // setCircular clips the drawable to a circle based on the smaller side of the
                // bitmap.
                drawable.setCircular(true);
                iv.setImageDrawable(drawable);
            }
        });
    }
}
