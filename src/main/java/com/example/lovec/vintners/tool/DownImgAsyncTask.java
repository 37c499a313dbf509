/*
 * Fetches one image from the URL given as the first parameter on a worker thread, decodes it, and
 * on the main thread stores it as the head picture.
 */
package com.example.lovec.vintners.tool;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.example.data_library.GetHeadBitmap;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载用户头像，保存到GetHeadBitmap
 */
public class DownImgAsyncTask extends AsyncTask<String, Void, Bitmap> {

    @Override
    protected Bitmap doInBackground(String... params) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(params[0]).openConnection();
            try (InputStream in = connection.getInputStream()) {
                // Null when the data is not an image; any network or URL error is also turned into
                // null below.
                return BitmapFactory.decodeStream(in);
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // On failure the stored head picture keeps its previous value.
        if (bitmap != null) {
            GetHeadBitmap.getInstance().setHeadBitmap(bitmap);
        }
    }
}
