/*
 * Reads the picture's size first without loading pixels, then halves the scale until the longer
 * side fits, then decodes once and writes a temporary JPEG. Whenever a step fails, the caller gets
 * the original file back.
 */
package com.example.lovec.vintners.tool;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Scales a picture down to at most 1280 px a side and saves it as a JPEG for upload.
 */
public class CompressImage {

    public File compress(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 1280) options.inSampleSize *= 2;
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // A file that could not be decoded is returned as it is.
        if (bitmap == null) return new File(path);
        try {
            File out = File.createTempFile("upload", ".jpg");
            try (FileOutputStream stream = new FileOutputStream(out)) {
                // Quality 70 out of 100.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 70, stream);
            }
            return out;
        } catch (IOException e) {
            return new File(path);
        }
    }
}
