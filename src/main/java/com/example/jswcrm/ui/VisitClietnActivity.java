/*
 * Runs a customer-visit clock-in and clock-out screen. On start it asks the server for the
 * customer's visit record (reply tag 104), then either restores an open visit or, through tag 101,
 * starts the face-check path. That path runs from the selfie screen's "LdentifyPhotos" broadcast
 * to getLuban compression, an object-storage upload in uploadPictures, and a face-score request
 * (tag 105). The start button posts a clock-in (102) and the end button a clock-out (103), and
 * every reply comes back through onHandleMessage keyed by msg.what. A background ticker thread
 * feeds HH:mm strings to handler, and the flags faces, score, times and endTime, with picturesList
 * and punchTheClock, are the state these steps share.
 */
package com.example.jswcrm.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.daimajia.androidanimations.library.YoYo;
import com.example.base_library.BasePhotoActivity;
import com.example.base_library.MyCustomHelper;
import com.example.base_library.authority.authent.AuthorityBean;
import com.example.base_library.authority.authent.authority.Authority;
import com.example.base_library.token.MyToken;
import com.example.base_library.utils.TimeUtil;
import com.example.control_library.Iamgshape.RoundImageView;
import com.example.control_library.comapny.ComapnyDetailsContent;
import com.example.control_library.csstextview.CSSTextView;
import com.example.data_library.message.ActivitysContent;
import com.example.jswcrm.MyApplication;
import com.example.jswcrm.R;
import com.example.jswcrm.json.faceRecognition.FaceRecognitions;
import com.example.jswcrm.json.visitClient.PunchTheClock;
import com.example.jswcrm.method.LdentifyPhotos;
import com.example.jswcrm.plugin.VisitClietnActivityPlugin;
import com.flyco.animation.BaseAnimatorSet;
import com.flyco.animation.BounceEnter.BounceTopEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.google.gson.Gson;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Implements Runnable so the activity itself is the ticker thread's body, and OnClickListener for
 * the start button, end button and time row.
 */
public class VisitClietnActivity extends BasePhotoActivity implements Runnable, View.OnClickListener {
    /**
     * Entry and exit animations for each MaterialDialog that NormalDialogStyleOne shows; both are
     * set in initAfter before any dialog can open.
     */
    private BaseAnimatorSet bas_in;
    private BaseAnimatorSet bas_out;
    /**
     * Built from details in initAfter; the click, avatar and upload code read its addressUuid,
     * locationLatLng, distance1 and address views.
     */
    private VisitClietnActivityPlugin visitClietnActivityPlugin;
    public YoYo.YoYoString rope;
    Authority authority;
    String type;
    /**
     * Latest parsed visit record from a 102, 103 or 104 reply; the end button needs its content
     * uuid to build the clock-out URL.
     */
    PunchTheClock punchTheClock;
    public static final String CAMERA_PATH_VALUE2 = "PATH";
    MyCustomHelper customHelper;
    String endTimes;
    String starTime;
    Context mContext;
    /**
     * OSS callback body template built in the 101 branch; uploadPictures sends it as callbackBody,
     * so the 101 branch has to run before an upload starts.
     */
    String jsonObject;

    /**
     * Answers the "photos" broadcast by reloading the visit record behind the loading dialog, so
     * the screen is rebuilt from the tag 104 reply.
     */
    private BroadcastReceiver broadcastReceiver_photos = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showDialog("初始化中... ...");
            myStringRequest("http://203.0.113.10:37777/api/customer-visit/" + details.getCustomUuid(), toKen.get("access_token"), 104);
        }
    };
    LocalBroadcastManager broadcastManagers;


    @Override
    public int getLayoutResource() {
        return R.layout.activity_visit_clietn;
    }

    ComapnyDetailsContent details;
    /**
     * Token map from MyToken; every request passes its "access_token" entry.
     */
    Map<String, String> toKen;
    RoundImageView visit_client_headImg;
    LinearLayout visit_client_men;
    LocalBroadcastManager broadcastManager;
    LocalBroadcastManager broadcastManager_photos;
    TextView visit_client_time;
    TextView visit_client_clock;
    TextView visit_client_time_remarks;
    TextView visit_client_time_submit;
    LinearLayout visit_client_time_rl;
    RelativeLayout visit_client_time_start;
    TextView time_limit;
    TextView visit_client_times;
    TextView visit_client_dashed;
    TextView visit_client_time_ends;

    Handler handler;
    // The one thread that ticks the clock, whichever visit-status reply starts it; onDestroy stops it.
    Thread ticker;
    /**
     * Stays true until a clock-in is known, either from a 102 success or a 104 reply with status
     * 2. While it is true the ticker shows the current time in visit_client_time; afterwards it
     * shows the end time and the elapsed minutes.
     */
    Boolean times = true;
    /**
     * Stays true until a clock-out succeeds (103); once false, the ticker stops updating the end
     * time and elapsed minutes, so their last values stay frozen.
     */
    Boolean endTime = true;
    private final int PROCESS = 0x01;
    RelativeLayout visit_client_record;
    RelativeLayout visit_client_time_end;
    /**
     * URL of the staff photo, set after a successful upload or taken from an open visit's begin
     * record. The empty string means no photo, and that blocks clock-in while faces is true.
     */
    String picturesList = "";
    ActivitysContent activitysContent;
    /**
     * Chosen inside NormalDialogStyleOne: true sends the confirm button to
     * FaceRecognitionActivity, false sends it back to the selfie screen.
     */
    Boolean addft = false;
    /**
     * Set to true in the 101 branch when the company config enables face recognition; clock-in
     * then also needs a photo and a passing score.
     */
    Boolean faces = false;
    /**
     * Set to true only when a face-recognition reply scores at least 0.9.
     */
    Boolean score = false;

    @Override
    public void initAfter(Bundle savedInstanceState) {
        authority = AuthorityBean.getInstance().getAuthority();
        mContext = this;
        // LocalBroadcastManager.getInstance returns one shared instance per process, so the three
        // manager fields hold the same object. Each receiver is registered under its own action
        // and removed in onDestroy.
        broadcastManager = LocalBroadcastManager.getInstance(this);
        broadcastManagers = LocalBroadcastManager.getInstance(this);
        broadcastManager_photos = LocalBroadcastManager.getInstance(this);
        broadcastManager.registerReceiver(broadcastReceiver, new IntentFilter("LdentifyPhotos"));
        broadcastManagers.registerReceiver(broadcastReceivers, new IntentFilter("refresh"));
        broadcastManager_photos.registerReceiver(broadcastReceiver_photos, new IntentFilter("photos"));
        customHelper = new MyCustomHelper();
        // The launching intent is expected to carry a Bundle with a "type" string and a
        // serializable "details" customer record; details feeds every URL and request body below.
        Bundle bundle = this.getIntent().getExtras();
        type = bundle.getString("type");
        details = (ComapnyDetailsContent) bundle.getSerializable("details");
        visitClietnActivityPlugin = new VisitClietnActivityPlugin(details);
        onRegistPlugin(visitClietnActivityPlugin);
        toKen = MyToken.getInstance().getMapToken();
        visit_client_headImg = (RoundImageView) findViewById(R.id.visit_client_headImg);
        // Tapping the avatar opens ClockPhotoActivity with the current photo URL and an address
        // made of the GPS address and the customer address joined by one space.
        visit_client_headImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("pictures", picturesList);
                bundle.putString("address", visitClietnActivityPlugin.visit_client_gps_address.getText().toString() + " " +
                        visitClietnActivityPlugin.visit_client_address.getText().toString());
                openActivity(ClockPhotoActivity.class, bundle);
            }
        });
        visit_client_men = (LinearLayout) findViewById(R.id.visit_client_men);
        visit_client_time = (TextView) findViewById(R.id.visit_client_time);
        visit_client_clock = (TextView) findViewById(R.id.visit_client_clock);
        visit_client_time_remarks = (CSSTextView) findViewById(R.id.visit_client_time_remarks);
        visit_client_time_submit = (TextView) findViewById(R.id.visit_client_time_submit);
        visit_client_time_rl = (LinearLayout) findViewById(R.id.visit_client_time_rl);
        visit_client_time_rl.setOnClickListener(this);
        visit_client_time_start = (RelativeLayout) findViewById(R.id.visit_client_time_start);
        visit_client_time_start.setOnClickListener(this);
        visit_client_record = (RelativeLayout) findViewById(R.id.visit_client_record);
        visit_client_time_end = (RelativeLayout) findViewById(R.id.visit_client_time_end);
        visit_client_time_end.setOnClickListener(this);
        visit_client_dashed = (TextView) findViewById(R.id.visit_client_dashed);
        visit_client_time_ends = (TextView) findViewById(R.id.visit_client_time_ends);
        visit_client_times = (TextView) findViewById(R.id.visit_client_times);
        time_limit = (TextView) findViewById(R.id.time_limit);
        // Each level is null-checked because the authority may not be loaded yet; a configured
        // minimum of 30 shows "拜访时间不少于30分钟". Without a config the label keeps its layout text.
        if (authority != null && authority.getContent() != null && authority.getContent().getCrmConfigs() != null) {
            time_limit.setText("拜访时间不少于" + authority.getContent().getCrmConfigs().getMiniWhenLong() + "分钟");
        }
        bas_in = new BounceTopEnter();
        bas_out = new SlideBottomExit();
        // Initial load: the GET reply arrives as tag 104 in onHandleMessage, which decides between
        // restoring an open visit and starting the face-check path.
        showDialog("初始化中... ...");
        myStringRequest("http://203.0.113.10:37777/api/customer-visit/" + details.getCustomUuid(), toKen.get("access_token"), 104);
    }

    /**
     * Ticker body: each second it formats the wall clock as HH:mm and sends it as message 100 to
     * whichever handler the latest 104 reply installed; handler is always assigned before the
     * thread starts. The loop ends only when Thread.sleep throws on the interrupt from onDestroy;
     * an interrupt that arrives outside sleep stays set as the flag, so the next sleep throws at
     * once.
     */
    @Override
    public void run() {
        try {
            while ((true)) {
                // A fresh SimpleDateFormat on each tick keeps that non-thread-safe formatter local
                // to this thread.
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                String str = sdf.format(new Date());
                handler.sendMessage(handler.obtainMessage(100, str));
                Thread.sleep(1000);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * A clock-in needs authority content. With faces true it also needs a photo URL, score true
     * and a chosen addressUuid, and otherwise it prompts the face check. With faces false only
     * addressUuid is needed, and if that is empty the tap does nothing.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.visit_client_time_start) {
            Map<String, Object> maps = new HashMap<>();
            if (authority != null && authority.getContent() != null) {
                if (faces) {
                    if (!TextUtils.isEmpty(picturesList) && score && !TextUtils.isEmpty(visitClietnActivityPlugin.addressUuid)) {
                        maps.put("companyUuid", details.getCompanyUUID());
                        maps.put("customerUuid", details.getCustomUuid());
                        maps.put("visitTheme", "打卡");
                        maps.put("staffPhoto", picturesList);
                        maps.put("faceRecognitionKey", "");
                        Map<String, Double> gps = new HashMap<>();
                        gps.put("longitude", visitClietnActivityPlugin.locationLatLng.longitude);
                        gps.put("latitude", visitClietnActivityPlugin.locationLatLng.latitude);
                        maps.put("gps", gps);
                        maps.put("addressId", visitClietnActivityPlugin.addressUuid);
                        // Status "2" marks a started visit; a later 104 reply with status 2 is how
                        // the screen recognises and restores it.
                        maps.put("status", "2");
                        maps.put("distance", visitClietnActivityPlugin.distance1);
                        showDialog("打卡中... ...");
                        myStringRequestPost("http://203.0.113.10:37777/api/customer-visit", maps, toKen.get("access_token"), 102);
                    } else {
                        // This text differs from the special "add face photo" string, so the
                        // dialog's confirm button reopens the selfie screen.
                        NormalDialogStyleOne("你还没有人脸识别，是否开始识别?");
                    }
                } else {
                    if (!faces) {
                        if (!TextUtils.isEmpty(visitClietnActivityPlugin.addressUuid)) {
                            maps.put("companyUuid", details.getCompanyUUID());
                            maps.put("customerUuid", details.getCustomUuid());
                            maps.put("visitTheme", "打卡");
                            maps.put("staffPhoto", "");
                            maps.put("faceRecognitionKey", "");
                            Map<String, Double> gps = new HashMap<>();
                            gps.put("longitude", visitClietnActivityPlugin.locationLatLng.longitude);
                            gps.put("latitude", visitClietnActivityPlugin.locationLatLng.latitude);
                            maps.put("gps", gps);
                            maps.put("addressId", visitClietnActivityPlugin.addressUuid);
                            maps.put("status", "2");
                            maps.put("distance", visitClietnActivityPlugin.distance1);
                            showDialog("打卡中... ...");
                            myStringRequestPost("http://203.0.113.10:37777/api/customer-visit", maps, toKen.get("access_token"), 102);
                        }
                    }
                }
            }
        } else if (id == R.id.visit_client_time_end) {
            // A clock-out is possible only once a visit record exists. The TimeUtil end time is
            // shown with the 分 suffix before the server answers, and a 103 reply with content then
            // freezes the display.
            if (punchTheClock != null && punchTheClock.getContent() != null) {
                Map<String, Object> map = new HashMap<>();
                Map<String, Double> gps = new HashMap<>();
                gps.put("longitude", visitClietnActivityPlugin.locationLatLng.longitude);
                gps.put("latitude", visitClietnActivityPlugin.locationLatLng.latitude);
                map.put("gps", gps);
                endTimes = TimeUtil.getInstance().getNowTimemh();
                visit_client_time_ends.setText(endTimes + "分");
                showDialog("结束打卡中... ...");
                myStringRequestPost("http://203.0.113.10:37777/api/customer-visit/" + punchTheClock.getContent().getUuid(), map, toKen.get("access_token"), 103);
            }
        }
    }

    private void showImg(ArrayList<TImage> images) {
        if (images != null && images.size() > 0) {
        }
    }

    /**
     * Fired by the "LdentifyPhotos" broadcast once a selfie is taken; starts compression and
     * upload through getLuban.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getLuban();
        }
    };

    /**
     * The "refresh" broadcast reloads the visit record silently, with no loading dialog, and the
     * reply arrives as tag 104.
     */
    private BroadcastReceiver broadcastReceivers = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            myStringRequest("http://203.0.113.10:37777/api/customer-visit/" + details.getCustomUuid(), toKen.get("access_token"), 104);
        }
    };

    /**
     * Uploads the compressed photo asynchronously under companyUUID/sign/<TimeUtil date>/<staff
     * uuid>/<32 characters>.png and asks the storage service to call the server callback with
     * jsonObject as its body. On success the public URL becomes picturesList and the face-score
     * request (tag 105) follows; on failure a retry dialog appears.
     */
    void uploadPictures(String url) {
        OSSClient ossClient = MyApplication.getInstance().getOss();
        File recordDir = new File(getCacheDir(), "oss_record");
        if (!recordDir.exists()) {
            recordDir.mkdirs();
        }
        String recordDirPath = recordDir.getAbsolutePath();
        // 准备上传数据
        String localPath = url;
        final String fileName = details.getCompanyUUID() + "/" + "sign" + "/" + TimeUtil.getInstance().getNowTime("2") + "/"
                + authority.getContent().getEmployee().getStaff_uuid() + "/" + UUID.randomUUID().toString().replaceAll("-", "") + ".png";
        Map<String, String> map = new HashMap<>();
        map.put("callbackUrl", "http://203.0.113.10:37777/api/upload/callback.json");
        map.put("callbackBodyType", "application/json");
        // The ${...} placeholders in jsonObject are filled in by the storage service's callback
        // mechanism, not by this code.
        map.put("callbackBody", jsonObject);
        // 创建上传请求
        PutObjectRequest put = new PutObjectRequest("demo-bucket", fileName, localPath);
        put.setCallbackParam(map);
        // 异步上传
        ossClient.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // Runs on the storage client's thread; picturesList is written here and later read
                // on the UI thread by onClick and the avatar tap.
                picturesList = "http://demo-bucket.oss.example/" + fileName;
                uploadFaceRecognition(picturesList);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常. The storage client calls back on its own thread, and the dialog needs the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog(true, "照片上传失败是否重试?");
                    }
                });
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("error", "ErrorCode" + serviceException.getErrorCode());
                }
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (data != null) {
                String path = data.getStringExtra("return_path");
                if (!TextUtils.isEmpty(path)) {
                }
            }
        }
    }

    @Override
    public void takeCancel() {
        super.takeCancel();
    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        showImg(result.getImages());
    }

    /**
     * Asks the server to score the uploaded photo; the reply arrives as tag 105.
     */
    void uploadFaceRecognition(String url) {
        Map<String, String> map = new HashMap<>();
        map.put("imageUrl", url);
        myStringRequestPost("http://203.0.113.10:37777/api/upload/face-recognition.json", map, toKen.get("access_token"), 105);
    }

    /**
     * Shows a two-button dialog where cancel only closes it. When content is exactly
     * "你还没有添加人脸识别照", as a 105 reply message may be, addft is set and confirm opens
     * FaceRecognitionActivity with the employee's authority content. Any other text leaves addft
     * false, and confirm reopens LdentifyPhotos_Activity with type "1" to retake the selfie.
     */
    private void NormalDialogStyleOne(String content) {
        if (content.equals("你还没有添加人脸识别照")) {
            addft = true;
            content = "你还没有添加人脸识别照,是否去添加?";
        } else {
            addft = false;
        }
        final MaterialDialog dialog = new MaterialDialog(this);
        dialog.content(content).btnText("取消", "确定").showAnim(bas_in).dismissAnim(bas_out).show();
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
                        if (!addft) {
                            Bundle bundle = new Bundle();
                            bundle.putString("type", "1");
                            openActivity(LdentifyPhotos_Activity.class, bundle, -1);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("information", authority.getContent());
                            openActivity(FaceRecognitionActivity.class, bundle);
                        }
                    }
                });
    }

    /**
     * Every network reply and the locally sent 101 message land here. The loading dialog is closed
     * first, messages tagged 2 are skipped, and the rest are parsed with Gson according to their
     * tag.
     */
    @Override
    public void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        dismissDialog();
        if (msg.what != 2) {
            Gson gson = new Gson();
            if (msg.what == 101) {
                // The authority may not have been loaded when initAfter ran, so it is read again
                // before the face-recognition switch is checked.
                if (authority == null) {
                    //查询权限
                    authority = AuthorityBean.getInstance().getAuthority();
                }
                // When the switch is off nothing happens here: faces stays false and a clock-in
                // needs only an address.
                if (authority != null && authority.getContent() != null && authority.getContent().getCrmConfigs()
                        != null && authority.getContent().getCrmConfigs().getFaceRecognition()) {
                    faces = true;
                    // companyUUID and staffUUID are written as quoted strings, while uid and
                    // faceRecognition are written as raw JSON values.
                    jsonObject = "{" +
                            "\"mimeType\":${mimeType}," +
                            "\"size\":${size}," +
                            "\"object\":${object}," +
                            "\"object\":${object}," +
                            "\"companyUUID\":" + "\"" + authority.getContent().getEmployee().getCompany_uuid() + "\"," +
                            "\"staffUUID\":" + "\"" + authority.getContent().getEmployee().getStaff_uuid() + "\"," +
                            "\"uid\":" + authority.getContent().getEmployee().getUid() + "," +
                            "\"faceRecognition\":" + "true" +
                            "}";
                    //进入人脸自拍
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "1");
                    openActivity(LdentifyPhotos_Activity.class, bundle, -1);

                }
            } else if (msg.what == 102) {
                // Clearing times makes the next tick show the minutes elapsed since starTime
                // instead of the current time.
                times = false;
                Toast.makeText(this, "打卡成功", Toast.LENGTH_LONG).show();
                // Keeping this reply in punchTheClock supplies the uuid that the end button posts
                // to.
                punchTheClock = gson.fromJson(msg.obj.toString(), PunchTheClock.class);
                visit_client_time_start.setBackgroundResource(R.drawable.visit_client_tiem_radius_gray);
                visit_client_time_end.setVisibility(View.VISIBLE);
                visit_client_record.setVisibility(View.VISIBLE);
                visit_client_time_remarks.setVisibility(View.GONE);
                starTime = TimeUtil.getInstance().getNowTime();
            } else if (msg.what == 103) {
                // A reply without content leaves endTime true, so the elapsed time keeps running
                // and the end button can be pressed again.
                punchTheClock = gson.fromJson(msg.obj.toString(), PunchTheClock.class);
                if (punchTheClock != null && punchTheClock.getContent() != null) {
                    Toast.makeText(this, "结束打卡成功", Toast.LENGTH_LONG).show();
                    endTime = false;
                    visit_client_time_end.setBackgroundResource(R.drawable.visit_client_tiem_radius_gray);
                }
            } else if (msg.what == 104) {
                punchTheClock = gson.fromJson(msg.obj.toString(), PunchTheClock.class);
                // With status 2 the UI is put in its clocked-in state, and starTime comes from the
                // record's createTime so elapsed minutes count from the recorded start rather than
                // from now.
                if (punchTheClock.getContent() != null && punchTheClock.getContent().getStatus() == 2) {
                    visit_client_time_start.setBackgroundResource(R.drawable.visit_client_tiem_radius_gray);
                    visit_client_time_end.setVisibility(View.VISIBLE);
                    visit_client_record.setVisibility(View.VISIBLE);
                    visit_client_time_remarks.setVisibility(View.GONE);
                    times = false;
                    starTime = TimeUtil.getInstance().getDateToString(punchTheClock.getContent().getCreateTime());
                    visit_client_time.setText(TimeUtil.getInstance().getDateToStringHM(punchTheClock.getContent().getCreateTime()));
                    if (punchTheClock.getContent().getBeginRecord() != null &&
                            !TextUtils.isEmpty(punchTheClock.getContent().getBeginRecord().getStaffPhoto())) {
                        picturesList = punchTheClock.getContent().getBeginRecord().getStaffPhoto();
                        MyApplication.setGlideHead(this, picturesList, visit_client_headImg);
                    }
                    // A new Handler bound to the UI thread replaces the previous one on each 104
                    // reply. The running ticker reads the field on every tick, so it switches to
                    // this handler, and the null check below keeps a single ticker thread.
                    handler = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            if (times) {
                                visit_client_time.setText((String) msg.obj);
                            } else {
                                if (endTime) {
                                    visit_client_time_ends.setText((String) msg.obj);
                                    visit_client_times.setText(TimeUtil.getInstance().getTimeDifference(starTime, TimeUtil.getInstance().getNowTime()) + "分");
                                }
                            }
                        }
                    };
                    if (ticker == null) {
                        ticker = new Thread(this);
                        ticker.start();
                    }
                } else {
                    // A missing record or status 1 is treated as not clocked in: a 101 message is
                    // queued on mHandler for the face-recognition check, and the ticker is set up
                    // to show the live time until a clock-in.
                    if (punchTheClock.getContent() == null || punchTheClock.getContent().getStatus() == 1) {
                        Message msgs = new Message();
                        msgs.what = 101;
                        mHandler.sendMessage(msgs);
                        handler = new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                if (times) {
                                    visit_client_time.setText((String) msg.obj);
                                } else {
                                    if (endTime) {
                                        visit_client_times.setText(TimeUtil.getInstance().getTimeDifference(starTime, TimeUtil.getInstance().getNowTime()) + "分");
                                        visit_client_time_ends.setText((String) msg.obj);
                                    }
                                }
                            }
                        };
                        if (ticker == null) {
                            ticker = new Thread(this);
                            ticker.start();
                        }
                    }
                }
            } else if (msg.what == 105) {
                try {
                    FaceRecognitions faceRecognition = gson.fromJson(msg.obj.toString(), FaceRecognitions.class);
                    // Scores below 0.9 fail: 0.85 shows the server's msg in the retry dialog,
                    // while 0.93 sets score and puts the photo in the avatar. Parse errors and
                    // other exceptions end in the generic retry prompt.
                    if (faceRecognition == null || faceRecognition.getContent() == null || faceRecognition.getContent().getScore() < 0.9) {
//                  识别失败
                        dismissProgressDialog(true, faceRecognition.getMsg());
                    } else {
                        dismissProgressDialog(false, "");
                        score = true;
                        MyApplication.setGlideHead(this, picturesList, visit_client_headImg);
                    }
                } catch (Exception e) {
                    dismissProgressDialog(true, "人脸识别失败是否重试？");
                }
            }
        }
    }

    /**
     * Reads the selfie path kept by the LdentifyPhotos singleton, shows the loading dialog and
     * compresses the file with Luban. The compressed file goes to uploadPictures, and a
     * compression error closes the dialog and offers a retake.
     */
    public void getLuban() {
        File file = new File(LdentifyPhotos.getInstance().getPath());
        showDialog("头像识别中... ...");
        Luban.with(mContext)
                .load(file)
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        // 压缩开始前调用
                    }

                    @Override
                    public void onSuccess(File file) {
                        // 压缩成功后调用，返回压缩后的图片文件
                        uploadPictures(file.getPath());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 当压缩过程出现问题时调用
                        dismissProgressDialog(true, "照片失败失败是否重试?");
                    }
                }).launch();    //启动压缩
    }

    /**
     * Closes the loading dialog, then shows the retry or enrol dialog with content when ft is
     * true, or puts picturesList in the avatar when ft is false.
     */
    private void dismissProgressDialog(Boolean ft, String content) {
        dismissDialog();
        if (ft) {
            NormalDialogStyleOne(content);
        } else {
            MyApplication.setGlideHead(this, picturesList, visit_client_headImg);
        }

    }

    /**
     * Unregisters all three receivers so broadcasts stop reaching a destroyed activity, and
     * interrupts the ticker so run() leaves its loop.
     */
    @Override
    protected void onDestroy() {
        broadcastManager.unregisterReceiver(broadcastReceiver);
        broadcastManagers.unregisterReceiver(broadcastReceivers);
        broadcastManager_photos.unregisterReceiver(broadcastReceiver_photos);
        if (ticker != null) ticker.interrupt();
        super.onDestroy();
    }


}
