/*
 * Lets the signed-in employee replace their face-recognition photo. Tapping the ripple button
 * opens LdentifyPhotos_Activity with type "2". When a local broadcast with action
 * "FaceRecognitionActivity" arrives, the photo path held by the LdentifyPhotos singleton is
 * compressed with Luban and uploaded to OSS under a key built from the company and staff UUIDs.
 * The object URL is then posted to the reset endpoint, and the reply comes back through
 * onHandleMessage. Any failure along the way ends in a retry dialog that reopens the photo screen,
 * and the receiver registered in initAfter is unregistered in onDestroy.
 */
package com.example.jswcrm.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.andexert.library.RippleView;
import com.example.base_library.BaseActivity;
import com.example.base_library.authority.authent.authority.AuthorityContent;
import com.example.base_library.token.MyToken;
import com.example.jswcrm.MyApplication;
import com.example.jswcrm.R;
import com.example.jswcrm.json.visitClient.FaceRecognition;
import com.example.jswcrm.method.LdentifyPhotos;
import com.flyco.animation.BaseAnimatorSet;
import com.flyco.animation.BounceEnter.BounceTopEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.google.gson.Gson;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class FaceRecognitionActivity extends BaseActivity {
    LinearLayout face_back;
    RippleView face_recognition;
    LocalBroadcastManager broadcastManager;
    /**
     * Token map from MyToken; only its "access_token" entry is used, as the credential for the
     * reset-face request.
     */
    Map<String, String> toKen;
    /**
     * Employee data from the "information" extra; it supplies the company UUID, staff UUID and uid
     * used in both the OSS key and the callback body.
     */
    AuthorityContent details;
    /**
     * Enter and exit animations for the retry dialog built in NormalDialogStyleOne.
     */
    private BaseAnimatorSet bas_in;
    private BaseAnimatorSet bas_out;
    Context mContext;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_face_recognition;
    }

    @Override
    public void initAfter(Bundle savedInstanceState) {
        toKen = MyToken.getInstance().getMapToken();
        bas_in = new BounceTopEnter();
        bas_out = new SlideBottomExit();
        mContext = this;
        // getExtras() must be non-null and carry an AuthorityContent under "information", since
        // details is dereferenced without checks when uploading.
        Bundle bundle = getIntent().getExtras();
        face_back = (LinearLayout) findViewById(R.id.face_back);
        face_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        details = (AuthorityContent) bundle.getSerializable("information");
        broadcastManager = LocalBroadcastManager.getInstance(this);
        // The intent's content is ignored, so any local broadcast with this action string starts a
        // compress-and-upload of whatever path LdentifyPhotos currently holds.
        broadcastManager.registerReceiver(broadcastReceiver, new IntentFilter("FaceRecognitionActivity"));
        face_recognition = (RippleView) findViewById(R.id.face_recognition);
        face_recognition.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                Bundle bundle = new Bundle();
                bundle.putString("type", "2");
                // Type "2" is the same value the retry dialog passes, so both entry points open
                // the photo screen the same way.
                openActivity(LdentifyPhotos_Activity.class, bundle, -1);
            }
        });
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getLuban();
        }
    };

    public void getLuban() {
        // This progress dialog is closed by dismissProgressDialog on a compression error, on a
        // failed upload, or when the server reply arrives.
        showDialog("图片上传中... ...");
        // Assumes the photo screen stored a path in LdentifyPhotos before it sent the broadcast.
        File mfile = new File(LdentifyPhotos.getInstance().getPath());
        Luban.with(myContext)
                .load(mfile)
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        // The compressed copy, not the original photo, is what gets uploaded.
                        uploadPictures(file.getPath());
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissProgressDialog(true);
                    }
                }).launch();
    }

    /**
     * Shared end point for every outcome: ft true keeps the screen open and offers a retry, and
     * false closes it. It posts to the UI thread because Luban and OSS callbacks can arrive on a
     * worker thread, and any exception thrown while posting is discarded.
     */
    private void dismissProgressDialog(Boolean ft){
        try{
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(hud != null){
                        dismissDialog();
                    }
                    if(ft){
                        NormalDialogStyleOne("上传失败，是否请重试？");
                    }else{
                        finish();
                    }
                }
            });
        }catch (Exception ex){

        }
    }

    /**
     * 上传到阿里云服务器
     */
    public void uploadPictures(String path) {
        OSSClient oss = MyApplication.getInstance().getOss();
        File file = new File(getCacheDir(), "oss_record");
        if (!file.exists()) {
            file.mkdirs();
        }
        // The ${mimeType}, ${size} and ${object} placeholders are left for OSS to fill when it
        // calls callbackUrl. For company "c1", staff "s1" and uid 7, the body ends with
        // ,"companyUUID":"c1","staffUUID":"s1","uid":7,"faceRecognition":true}.
        final String callback = "{\"mimeType\":${mimeType},\"size\":${size},\"object\":${object},\"object\":${object}" +
                ",\"companyUUID\":" + "\"" + details.getEmployee().getCompany_uuid() + "\"" +
                ",\"" + "staffUUID\":" + "\"" + details.getEmployee().getStaff_uuid() + "\"" +
                ",\"" + "uid" + "\":" + details.getEmployee().getUid() + ",\"faceRecognition\":true}";
        // With the values above the key is "c1/face/s1.png", so each staff member has one fixed
        // object and a new upload replaces the previous one.
        final String key = details.getEmployee().getCompany_uuid() +
                "/face/" +
                details.getEmployee().getStaff_uuid() + ".png";
        PutObjectRequest put = new PutObjectRequest("example-bucket", key, path);
        Map<String, String> stringStringMap = new HashMap<>();
        stringStringMap.put("callbackUrl", "http://203.0.113.10:37777/api/upload/callback.json");
        stringStringMap.put("callbackBodyType", "application/json");
        stringStringMap.put("callbackBody", callback);
        // With these callback parameters set, OSS posts callbackBody as JSON to callbackUrl after
        // storing the object.
        put.setCallbackParam(stringStringMap);
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // Builds the public object URL from the same key and hands it to the server-side
                // reset.
                contrastPicture("http://example-bucket.oss.example/" + key);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion,
                                  ServiceException serviceException) {
                // A null path routes the failure into contrastPicture's retry branch.
                contrastPicture(null);
                if (clientExcepion != null) {
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    Log.e("error", "ErrorCode" + serviceException.getErrorCode());
                }
            }
        });
    }

    /**
     * 再上传给服务器的地址
     *
     * @param path
     */
    public void contrastPicture(String path) {
        // Null means the OSS upload failed, so no request is sent.
        if (path != null) {
            Map<String, String> map = new HashMap<>();
            map.put("imageUrl", path);
            // The reply to this request is delivered to onHandleMessage.
            myStringRequestPost("http://203.0.113.10:37777/api/upload/reset-face-recognition.json", map, toKen.get("access_token"));
        } else {
            dismissProgressDialog(true);
        }
    }

    @Override
    public void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        // What 2 is treated as failure: the retry dialog opens and the screen stays. Any other
        // value closes the dialog and finishes the activity.
        dismissProgressDialog(msg.what == 2);
        if (msg.what != 2) {
            Gson gson = new Gson();
            FaceRecognition faceRecognition = gson.fromJson(msg.obj.toString(), FaceRecognition.class);
            finish();
            Toast.makeText(this, "设置成功", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, "设置失败，请重试", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * "Cancel" only closes the dialog. "OK" reopens the photo screen, and a later broadcast from
     * it restarts the upload.
     */
    private void NormalDialogStyleOne(String message){
        final MaterialDialog dialog = new MaterialDialog(this);
        dialog.content(
                message
        )
                .btnText("取消", "确定")
                .showAnim(bas_in)
                .dismissAnim(bas_out)
                .show();

        dialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                    }
                },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "2");
                        openActivity(LdentifyPhotos_Activity.class, bundle, -1);
                    }
                }
        );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        broadcastManager.unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onBackPressed() {
        // Sends a "photos" local broadcast so listeners know this screen was left by back
        // navigation.
        super.onBackPressed();
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
        broadcastManager.sendBroadcast(new Intent("photos"));
        finish();
    }
}
