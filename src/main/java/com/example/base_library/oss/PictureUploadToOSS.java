/*
 * The constructor starts the work immediately: a resumable upload of the local file at path to
 * object fileName in a fixed bucket. Progress records are kept in a cache subfolder so an
 * interrupted upload can resume. Both outcomes are posted with runOnUiThread before the callback
 * runs, so the callback may touch views.
 */
package com.example.base_library.oss;

import android.app.Activity;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;
import com.alibaba.sdk.android.oss.model.ResumableUploadResult;

import java.io.File;

/**
 * Uploads a local picture to the bucket under fileName and reports, on the UI thread, its public
 * URL or the failure.
 */
public class PictureUploadToOSS {

    public PictureUploadToOSS(OSS oss, final Activity activity, final String fileName, final IPictureUploadToOSS callback, String path) {
        File recordDir = new File(activity.getCacheDir(), "oss_record");
        // The record folder must exist for progress to be saved; mkdirs does nothing when it
        // already exists.
        recordDir.mkdirs();
        ResumableUploadRequest request = new ResumableUploadRequest("example-bucket", fileName, path, recordDir.getAbsolutePath());
        oss.asyncResumableUpload(request, new OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult>() {
            @Override
            public void onSuccess(ResumableUploadRequest request, ResumableUploadResult result) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The URL is made of the bucket host plus the object key, so fileName
                        // "a/1.jpg" ends in "/a/1.jpg"; the result object itself is not read.
                        callback.success("http://example-bucket.oss.example/" + fileName);
                    }
                });
            }

            @Override
            public void onFailure(ResumableUploadRequest request, ClientException clientException, ServiceException serviceException) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.upLoadFail();
                    }
                });
            }
        });
    }
}
