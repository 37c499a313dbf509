/*
 * Captures a photo with the system camera into a cache file. It then hands the file's path to the
 * LdentifyPhotos singleton and sends a local broadcast so the waiting screen picks it up. The
 * action is "FaceRecognitionActivity" for type "2" and "LdentifyPhotos" otherwise. The file path
 * is saved across recreation, so a result arriving after the activity is rebuilt still finds the
 * photo.
 */
package com.example.jswcrm.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;

import com.example.jswcrm.method.LdentifyPhotos;

import java.io.File;

/**
 * Takes a face photo with the camera; type "1" is the visit check-in selfie, "2" the face enrolment.
 * The path goes to LdentifyPhotos and the waiting screen is told by broadcast.
 */
public class LdentifyPhotos_Activity extends Activity {
    File photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the camera has already been launched, so only the path is restored and no
        // second capture starts.
        if (savedInstanceState != null && savedInstanceState.getString("photo") != null) {
            photo = new File(savedInstanceState.getString("photo"));
            return;
        }
        // Falls back to the internal cache when there is no external cache directory; the
        // timestamp gives each shot its own file.
        photo = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(), "face_" + System.currentTimeMillis() + ".jpg");
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo)), 1);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (photo != null) {
            outState.putString("photo", photo.getPath());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed captures skip the broadcast but still close the screen.
        if (resultCode == RESULT_OK && photo.exists()) {
            LdentifyPhotos.getInstance().setPath(photo.getPath());
            String type = getIntent().getExtras() == null ? null : getIntent().getExtras().getString("type");
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("2".equals(type) ? "FaceRecognitionActivity" : "LdentifyPhotos"));
        }
        finish();
    }
}
