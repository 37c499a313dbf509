/*
 * Lets a signed-in user compose a circle post from text with #topic# tags, up to nine images and a
 * board picked from a horizontal list, with an optional location, and uploads it as one multipart
 * request. onCreate inflates the layout, sets the bearer token, runs Init to wire the editor,
 * image grid and board list, and registers a local receiver that appends topics picked on the
 * search screen. Each onResume runs myRestart, which refreshes the location label, rebinds the
 * privacy toggle and reloads the image list from the ListImageItem singleton. Sending goes from
 * myClick through judgeContent to submitPosts on a worker thread, and back to initView on the UI
 * thread. The image list is written to preferences on pause and save-state and removed on destroy.
 */
package com.velrivex.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.andexert.library.RippleView;
import com.velrivex.adapter.CircleReleaseAdapter;
import com.velrivex.bean.TopicList;
import com.velrivex.bean.TopicsTitle;
import com.velrivex.json.column.ColumnListContent;
import com.example.base_library.BaseTakePhotoActivity;
import com.example.base_library.MyCustomHelper;
import com.example.base_library.token.MyToken;
import com.example.control_library.customGridView.CustomGridView;
import com.example.control_library.customGridView.ImageItem;
import com.example.control_library.customGridView.ImagePublishAdapter;
import com.example.control_library.customGridView.ListImageItem;
import com.example.control_library.toggleButton.ToggleButton;
import com.example.data_library.JudgeSignIn;
import com.example.data_library.PromptLogin;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.json.Result;
import com.example.lovec.vintners.method.ReturnGPSAddress;
import com.example.lovec.vintners.myinterface.LocationListener_;
import com.example.lovec.vintners.myinterface.RestClient;
import com.example.lovec.vintners.myinterface.Token_;
import com.example.lovec.vintners.sql.DatabaseHelper;
import com.example.lovec.vintners.tool.CompressImage;
import com.example.lovec.vintners.tool.PublicWay;
import com.example.lovec.vintners.tool.Res;
import com.example.lovec.vintners.ui.ImageBucketChooseActivity;
import com.example.lovec.vintners.ui.ImageZoomActivity;
import com.example.zhouwei.library.CustomPopWindow;
import com.flyco.animation.BaseAnimatorSet;
import com.flyco.animation.BounceEnter.BounceTopEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.j256.ormlite.dao.Dao;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.androidannotations.ormlite.annotations.OrmLiteDao;
import org.androidannotations.rest.spring.annotations.RestService;
import org.springframework.core.io.FileSystemResource;
import org.springframework.util.LinkedMultiValueMap;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

@EActivity
public class CircleReleaseActivity extends BaseTakePhotoActivity implements EasyPermissions.PermissionCallbacks {
    public static final String TAG = "CircleReleaseActivity";
    /**
     * Gate on the '#' shortcut: Init sets it true and the text watcher sets it false after its
     * first launch, so typing '#' opens topic search at most once per activity instance.
     */
    Boolean after;
    @Pref
    Token_ token;
    @Pref
    LocationListener_ location;
    @OrmLiteDao(helper = DatabaseHelper.class)
    Dao<ColumnListContent, Integer> cDao;
    /**
     * 自定义图库的帮助类
     */
    MyCustomHelper customHelper;
    LocalBroadcastManager broadcastManager;
    EditText ed_content;
    /**
     * Receives the first cached board's id in Init; submission reads the selected id from
     * titleAdapter instead.
     */
    String fid;
    TextView tv_send;
    Context context;

    CircleReleaseAdapter titleAdapter;
    /**
     * 待发布的图片
     */
    public List<ImageItem> mDataList = new ArrayList<ImageItem>();
    private ImagePublishAdapter mAdapter;
    private CustomGridView mGridView;
    @ViewById(R.id.address_state)
    ToggleButton sv_address;
    @ViewById(R.id.address_tv)
    TextView address_tv;
    @ViewById(R.id.open_title)
    TextView open_title;
    /**
     * Set true in onCreate and false in addTopics, so once the topic button has been used, typing
     * '#' no longer opens the search screen.
     */
    Boolean search;
    RecyclerView recyclerView;
    ArrayList<TopicsTitle> topicsTitles = new ArrayList<TopicsTitle>();
    CustomPopWindow mPopWindow;
    /**
     * Location text sent with the post; emptied while the privacy toggle is on and when the label
     * still reads "地址".
     */
    String address = "";
    @RestService
    RestClient restClient;
    private View parentView;
    private String path = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Res.init(this);
        bimap = BitmapFactory.decodeResource(
                getResources(),
                com.example.brirerix.R.drawable.icon_addpic_unfocused);
        PublicWay.activityList.add(this);
        parentView = getLayoutInflater().inflate(R.layout.activity_circle_release, null);
        search = true;
        setContentView(parentView);

        context = this;
        // The token is set on the client before any request; submitPosts also writes the
        // Authorization header itself on each upload.
        restClient.setBearerAuth(MyToken.getInstance().getToken());

        Init();


        // Listens for intents whose action equals TAG; each one runs setTopics. The receiver is
        // unregistered in onDestroy.
        broadcastManager = LocalBroadcastManager.getInstance(this);
        broadcastManager.registerReceiver(broadcastReceiver, new IntentFilter(TAG));
    }

    /**
     * 获取当前位置
     */
    void myRestart() {
        // The callback swallows any exception, so a failed lookup leaves the label with its
        // previous text.
        ReturnGPSAddress.getInstance().getGPSAddress(location, new ReturnGPSAddress.GPSCallback() {
            @Override
            public void callback(LocationListener_ location) {
                try {
                    // When province and city are the same string, it is shown once; otherwise both
                    // are joined with a space, e.g. province "A" and city "B" give "A B".
                    if (location.province().getOr("").equals(location.city().getOr(""))) {
                        address_tv.setText(location.province().getOr(""));
                    } else {
                        address_tv.setText(location.province().getOr("") + " " + location.city().getOr(""));
                    }
                } catch (Exception e) {
                }
            }
        });

        // Copies whatever the label holds at this moment; the toggle below re-reads the label only
        // when switched off.
        address = address_tv.getText().toString();
        // On means hidden: the caption becomes "不公开" and the location is cleared; off restores
        // "公开" and recopies the label text when it is non-empty.
        sv_address.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                if (on) {
                    open_title.setText("不公开");
                    address = "";
                } else {
                    open_title.setText("公开");
                    if (!TextUtils.isEmpty(address_tv.getText().toString())) {
                        address = address_tv.getText().toString();
                    }
                }
            }
        });

        // Runs on every resume, so the grid follows the ListImageItem singleton each time the
        // screen comes back.
        initData();
    }


    @Override
    public void onPause() {
        super.onPause();
        // Closes the progress dialog so it is not left attached while the activity is in the
        // background.
        dismissDialog();
        //保存数据， 程序退出需要调用 ，removeTempFromPref() 方法
        saveTempToPref();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        saveTempToPref();
    }
    /**
     * Serializes the whole image list to JSON under one key in the "myApp" preferences,
     * overwriting earlier data; commit writes synchronously before returning.
     */
    private void saveTempToPref() {
        // 保存长传的图片列表，覆盖之
        SharedPreferences sp = getSharedPreferences("myApp", MODE_PRIVATE);
        String prefStr = JSON.toJSONString(mDataList);
        sp.edit().putString("pref_temp_images", prefStr).commit();

    }
    /**
     * Called from onDestroy, so the saved list only outlives the activity while it is paused or
     * being recreated.
     */
    private void removeTempFromPref() {
        SharedPreferences sp = getSharedPreferences("myApp", MODE_PRIVATE);
        sp.edit().remove("pref_temp_images").commit();
    }
    private void initData() {
        // When the singleton has no list, mDataList keeps its current items, but the grid is still
        // refreshed.
        if (ListImageItem.getInstance().getImageItemList() != null) {
            // Locks against submitPosts copying the list on its worker thread while it is being
            // replaced.
            synchronized (mDataList) {
                mDataList.clear();
                mDataList.addAll(ListImageItem.getInstance().getImageItemList());
            }
        }
        notifyDataChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        myRestart();
    }

    /**
     * 组件初始化
     */
    public void Init() {
        after = true;

        ed_content = (EditText) findViewById(R.id.forumpost_contents);
        ed_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.e(TAG, "ed_content:" + s + "--" + start + "-" + before + "-" + count + ":::");
            }

            @Override
            public void afterTextChanged(Editable s) {
                String s1 = s.toString();
                String str2;
                // Only the last character is tested: "abc#" gives "#" and triggers search, while
                // "a#b" does not; empty text gives "" and never triggers.
                if (s.length() >= 1) {
                    str2 = s1.toString().substring(s1.length() - 1, s1.length());
                } else {
                    str2 = s1.toString();
                }
                if (str2.contains("#") && after && search) {
                    // Clears the previous pick so setTopics, run by the broadcast afterwards, sees
                    // only the new result.
                    TopicList.getInstance().setContents(null);
                    TopicsSearchActivity_.intent(CircleReleaseActivity.this).start();
                    after = false;
                }

            }
        });

        tv_send = (TextView) findViewById(R.id.activity_selectimg_send);
        mGridView = (CustomGridView) findViewById(com.example.brirerix.R.id.gridview);
        mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mAdapter = new ImagePublishAdapter(this, mDataList);
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                //如果是加号
                if (position == getDataSize()) {
                    PopupCameraSelect();
                } else {
                    //点击预览
                    Intent intent = new Intent(CircleReleaseActivity.this, ImageZoomActivity.class);
                    // The preview receives the whole list and the tapped index so it can start on
                    // that image.
                    intent.putExtra("image_list", (Serializable) mDataList);
                    intent.putExtra("current_img_position", position);
                    startActivity(intent);
                }
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setAutoMeasureEnabled(true);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView = (RecyclerView) findViewById(R.id.circle_sign);
        recyclerView.setLayoutManager(linearLayoutManager);

        try {
            // Each cached column row becomes a board title and only the first is marked selected,
            // with its id kept in fid; any query error is swallowed and leaves the list empty, in
            // which case myClick shows "请选择主题".
            List<ColumnListContent> list = cDao.queryForAll();
            if ((list != null) && (list.size() > 0)) {
                for (int i = 0; i < list.size(); i++) {
                    if (i == 0) {
                        topicsTitles.add(new TopicsTitle(String.valueOf(list.get(i).getWhereabouts()), list.get(i).getTitle(), Boolean.valueOf(true)));
                        fid = String.valueOf(list.get(i).getWhereabouts());
                    } else {
                        topicsTitles.add(new TopicsTitle(String.valueOf(list.get(i).getWhereabouts()), list.get(i).getTitle(), Boolean.valueOf(false)));
                    }
                }
            }

        } catch (Exception e) {
        }

        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        // The board adapter gets the screen width minus 40 pixels, e.g. 1080 gives 1040.
        int width = metric.widthPixels - 40;
        titleAdapter = new CircleReleaseAdapter(width);
        recyclerView.setAdapter(titleAdapter);
        titleAdapter.setArrayList(topicsTitles);

        send = (RippleView) findViewById(R.id.rippleView_send);
        send.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // Posting needs a signed-in user; otherwise the login prompt is shown and nothing
                // is sent.
                if (JudgeSignIn.judge()) {
                    myClick();
                } else {
                    PromptLogin.popUpLoding(CircleReleaseActivity.this);
                }
            }
        });


        back = (RippleView) findViewById(R.id.selectimg_back);
        back.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                finish();
            }
        });
    }

    RippleView back, send;

    @Override
    public void onStop() {
        super.onStop();
        dismissDialog();
    }

    void myClick() {
        // Nothing happens on empty or whitespace-only text; judgeContent has already shown its
        // toast.
        if (judgeContent()) {
            showDialog("发布中...");
            String topicsTitle = "";
            // Non-greedy match collects each #...# pair in order: "hi #wine# and #food# x" gives
            // "#wine##food#"; a lone '#' with no closing partner is ignored.
            Pattern pattern = Pattern.compile("#.+?#"); //定义正则表达式
            Matcher matcher = pattern.matcher(ed_content.getText().toString()); //匹配字符串
            while (matcher.find()) {
                String str = matcher.group();  //获取开始和结束之间的字符串
                if (!TextUtils.isEmpty(str)) {
                    topicsTitle += str;
                }
            }
            // The board id comes from the adapter's current selection; an empty id means no board
            // is chosen and the progress dialog is closed again.
            if (!TextUtils.isEmpty(titleAdapter.getFid())) {
                if (!TextUtils.isEmpty(address)) {
                    // The label text "地址" is treated as "no location found". address is cleared
                    // and the user is asked whether to post without a location. The "发布中" dialog
                    // stays up until initView, a cancel of that prompt or a lifecycle dismiss.
                    if (address.equals("地址")) {
                        address = "";
                        popUpPromptBox(topicsTitle);
                    } else {
                        submitPosts(titleAdapter.getFid(), topicsTitle, address, ed_content.getText().toString().trim());
                    }
                } else {
                    // With the toggle on, address is empty and the post goes out without a
                    // location.
                    submitPosts(titleAdapter.getFid(), topicsTitle, "", ed_content.getText().toString().trim());
                }
            } else {
                Toast.makeText(CircleReleaseActivity.this, "请选择主题", Toast.LENGTH_LONG).show();
                dismissDialog();
            }


        }
    }

    // 获取发布图片的个数
    private int getDataSize() {
        // Treats a null list as zero images, which is also the index of the add cell.
        return mDataList == null ? 0 : mDataList.size();
    }

    // 获取还有多少地方可以继续添加


    private int getAvailableSize() {
        // Free image slots out of nine, never negative: 7 images give 2, and 10 give 0; passed to
        // the gallery as can_add_image_size.
        int availSize = 9 - mDataList.size();
        if (availSize >= 0) {
            return availSize;
        }
        return 0;
    }


    public static Bitmap bimap;

    /**
     * Returns "" for a null argument and null for any other argument.
     */
    public String getString(String s) {
        String path = null;
        if (s == null) {
            path = "";
        } else {
            for (int i = s.length() - 1; i > 0; i--) {
                s.charAt(i);

            }
        }
        return path;
    }

    private static final int TAKE_PICTURE = 0;

    @Override
    public void takeCancel() {
        super.takeCancel();
    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
    }

    /**
     * Only the first returned image is used, by its compressed path; it is added only while the
     * singleton holds fewer than nine items and the path is non-empty.
     */
    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);

        List<TImage> list = result.getImages();
        if (list.size() > 0) {
            path = list.get(0).getCompressPath();
            if ((ListImageItem.getInstance().getImageItemList().size() < 9) && (!TextUtils.isEmpty(path))) {
                ImageItem takePhoto = new ImageItem();
                takePhoto.setSourcePath(path);
                // The new item goes into the singleton, and initData then copies the singleton
                // into mDataList and refreshes the grid.
                ListImageItem.getInstance().setImageItemList(takePhoto);
                initData();
            }
        }


    }

    private void notifyDataChanged() {
        //通知GridView进行数据刷新
        mAdapter.notifyDataSetChanged();
    }


    /**
     * @return void
     * @Title: submitPosts
     * @Description: 提交帖子后台
     */
    @Background
    void submitPosts(String fid, String title, String address, String content) {
        LinkedMultiValueMap<String, Object> data = new LinkedMultiValueMap<String, Object>();
        try {
            // Title is sent empty; topic tags, location and content go as UTF-8 bytes, and Java
            // guarantees UTF-8, so the catch is not reached in practice.
            data.add("title", "");
            data.add("topic", title.getBytes("UTF-8"));
            data.add("fid", fid);
            data.add("location", address.getBytes("UTF-8"));
            data.add("content", content.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        CompressImage ci = new CompressImage();
        List<ImageItem> images;
        // Iterates over a copy taken under the lock, so changes to mDataList during the upload do
        // not disturb the loop.
        synchronized (mDataList) {
            images = new ArrayList<ImageItem>(mDataList);
        }
        for (int i = 0; i < images.size(); i++) {
            // Each image is compressed from its source path and attached as a file part, all under
            // the same "images" key, in list order.
            data.add("images", new FileSystemResource(ci.compress(images.get(i).getSourcePath())));
        }
        try {
            restClient.setHeader("Authorization", "bearer " + MyToken.getInstance().getToken());
            restClient.setHeader("Content-Type", "multipart/form-data");
            Result Results = restClient.submitPosts(data);

            initView(Results);
        } catch (Exception e) {
            initView(null);

            e.printStackTrace();
        }
    }

    /**
     * Runs on the UI thread because it touches dialogs and toasts and finishes the activity.
     */
    @UiThread
    void initView(Result b) {
        dismissDialog();
        if (b != null) {
            // On success the server message is shown, a "CircleFragment" local broadcast is sent,
            // and the screen closes; on a server refusal the draft stays for another try.
            if (b.isOk()) {
                Toast.makeText(CircleReleaseActivity.this.getApplicationContext(), b.getMsg(), Toast.LENGTH_LONG).show();
                LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
                broadcastManager.sendBroadcast(new Intent("CircleFragment"));

                CircleReleaseActivity.this.finish();
            } else {
                Toast.makeText(CircleReleaseActivity.this.getApplicationContext(), b.getMsg(), Toast.LENGTH_LONG).show();
            }

        } else {
            Toast.makeText(CircleReleaseActivity.this.getApplicationContext(), "发布失败请重试。", Toast.LENGTH_LONG).show();
        }


    }

    /**
     * @return Boolean
     * @Title: judgeContent
     * @Description: 帖子提交前验证
     */
    private boolean judgeContent() {
        boolean judge = true;

        // Whitespace-only text counts as empty.
        if (TextUtils.isEmpty(ed_content.getText())
                || ed_content.getText().toString().trim().length() <= 0) {
            Toast.makeText(context, "请输入内容", Toast.LENGTH_LONG).show();
            judge = false;

        }
        return judge;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; the saved image list is then deleted.
        broadcastManager.unregisterReceiver(broadcastReceiver);
        removeTempFromPref();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dismissDialog();
    }

    @Click(R.id.circle_topic)
    void addTopics() {
        // Opening search from the button turns off the '#' shortcut for the rest of this instance.
        search = false;
        TopicList.getInstance().setContents(null);
        TopicsSearchActivity_.intent(CircleReleaseActivity.this).start();
    }


    /**
     * Takes the picked topic as the text before the first '|', e.g. "a|b" gives "a", and appends
     * it to the editor; when no topic was picked the text is left unchanged.
     */
    void setTopics() {
        String subject = "";
        if (!TextUtils.isEmpty(TopicList.getInstance().getContents())) {
            String[] sourceStrArray = TopicList.getInstance().getContents().split("\\|");
            if (sourceStrArray.length > 0) {
                subject = sourceStrArray[0];
            }
        }
        if (!TextUtils.isEmpty(ed_content.getText().toString())) {
            String str = ed_content.getText().toString();
            if (TopicList.getInstance().getContents() != null) {
                ed_content.setText(str + subject);
            }
        } else {
            if (TopicList.getInstance().getContents() != null) {
                ed_content.setText(subject);
            }
        }
    }


    /**
     * Each TAG broadcast appends the current topic pick to the editor.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            setTopics();

        }
    };

    /**
     * Builds the camera/gallery/cancel popup with fade and slide-in animations and shows it full
     * width at the bottom of the window; the touch interceptor returns false, so touches take
     * their default handling.
     */
    void PopupCameraSelect() {
        // 一个自定义的布局，作为显示的内容
        View contentView = LayoutInflater.from(this).inflate(com.example.brirerix.R.layout.item_popupwindow, null);
        contentView.startAnimation(AnimationUtils.loadAnimation(this, com.example.brirerix.R.anim.fade_ins));
        LinearLayout ll_popup = (LinearLayout) contentView.findViewById(com.example.brirerix.R.id.ll_popup);
        ll_popup.startAnimation(AnimationUtils.loadAnimation(this, com.example.brirerix.R.anim.push_bottom_in_2));
        handleCameraSelectView(contentView);
        mPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setTouchIntercepter(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        return false;
                    }
                })
                .setView(contentView)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .create()
                .showAtLocation(mGridView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }


    /**
     * All three buttons dismiss the popup; the camera button creates a new MyCustomHelper first
     * because cameraTask calls it.
     */
    private void handleCameraSelectView(View view) {
        Button bt1 = (Button) view.findViewById(com.example.brirerix.R.id.item_popupwindows_camera);
        Button bt2 = (Button) view.findViewById(com.example.brirerix.R.id.item_popupwindows_Photo);
        Button bt3 = (Button) view.findViewById(com.example.brirerix.R.id.item_popupwindows_cancel);
        bt1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                customHelper = new MyCustomHelper();
                cameraTask();
                if (mPopWindow != null) {
                    mPopWindow.dissmiss();
                }
            }
        });

        bt2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //跳到自定义图库
                Intent intent = new Intent(CircleReleaseActivity.this, ImageBucketChooseActivity.class);
                // The gallery is told how many slots remain, from getAvailableSize.
                intent.putExtra("can_add_image_size", getAvailableSize());
                startActivity(intent);
                if (mPopWindow != null) {
                    mPopWindow.dissmiss();
                }
            }
        });
        bt3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (mPopWindow != null) {
                    mPopWindow.dissmiss();
                }
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // EasyPermissions dispatches to onPermissionsGranted or onPermissionsDenied and, on a
        // grant for REQUEST_CAMERA_PERM, runs cameraTask again through its annotation.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    // below required in order to request permission for API 23+ camera
    public static final int REQUEST_CAMERA_PERM = 101;

    /**
     * With the camera permission it starts capture through customHelper; without it, it requests
     * the permission under REQUEST_CAMERA_PERM, so a grant re-runs this method.
     */
    @AfterPermissionGranted(REQUEST_CAMERA_PERM)
    public void cameraTask() {
        if (EasyPermissions.hasPermissions(this, android.Manifest.permission.CAMERA)) {
            // Have permission, do the thing!
            customHelper.onClick(1, getTakePhoto(), 1, true, 800, 800);
        } else {
            // Request one permission
            EasyPermissions.requestPermissions(this, "需要请求camera权限", REQUEST_CAMERA_PERM, android.Manifest.permission.CAMERA);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // When the user has chosen not to be asked again, only the system app settings screen can
        // grant the permission, so that dialog is offered.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    /**
     * Asks whether to post without a location: cancel closes both the prompt and the progress
     * dialog without sending, while confirm submits with an empty location and leaves the progress
     * dialog for initView to close.
     */
    public void popUpPromptBox(final String topicsTitle) {

        BaseAnimatorSet bas_in = new BounceTopEnter();
        BaseAnimatorSet bas_out = new SlideBottomExit();


        final MaterialDialog dialog = new MaterialDialog(this);
        dialog.content(
                "定位失败，是否继续发布?")//
                .btnText("取消", "确定")//
                .showAnim(bas_in)//
                .dismissAnim(bas_out)//
                .show();

        dialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                        dismissDialog();
                    }
                },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                        submitPosts(titleAdapter.getFid(), topicsTitle, "", ed_content.getText().toString().trim());
                    }
                }
        );
    }


}
