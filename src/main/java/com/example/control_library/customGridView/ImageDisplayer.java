/*
 * A process-wide singleton that loads an image path into an ImageView with Glide, centre-cropped.
 * It uses the thumbnail path when that path is non-empty and the source path otherwise.
 */
package com.example.control_library.customGridView;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Shows a local image, preferring its thumbnail.
 */
public class ImageDisplayer {
    private static ImageDisplayer instance;
    private final Context context;

    private ImageDisplayer(Context context) {
        // Keeping the application context stops the singleton from holding the Activity it was
        // first requested from.
        this.context = context.getApplicationContext();
    }

    public static synchronized ImageDisplayer getInstance(Context context) {
        if (instance == null) {
            instance = new ImageDisplayer(context);
        }
        return instance;
    }

    public void displayBmp(ImageView imageView, String thumbPath, String sourcePath) {
        String path = TextUtils.isEmpty(thumbPath) ? sourcePath : thumbPath;
        // When both paths are null or empty, the view is cleared instead.
        if (TextUtils.isEmpty(path)) {
            imageView.setImageDrawable(null);
            return;
        }
        Glide.with(context).load(path).centerCrop().into(imageView);
    }
}
