/*
 * Collects a user's real-name and business verification for the circle feature. It loads contact
 * tags and viewing counts from the REST client, starts photo capture of a business licence or ID
 * card, uploads each photo to OSS, asks the server to recognise it, and finally submits the form
 * with an SMS code. Each network call runs in an @Background method and passes its result, or null
 * on any exception, to a matching @UiThread method that updates the views. The flags authFt and
 * authcard are set by the tapped button and read after the camera returns to pick the upload type,
 * while recognition fills cardNum and businessNum for submitAuth.
 */
package com.velrivex.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;
import com.alibaba.sdk.android.oss.model.ResumableUploadResult;
import com.andexert.library.RippleView;
import com.velrivex.adapter.CircleAuthenticationAdapter;
import com.velrivex.json.circle.CircleAuth;
import com.example.base_library.MyCustomHelper;
import com.example.base_library.userInfo.UserInformation;
import com.example.base_library.userInfo.user.ExtData;
import com.example.base_library.userInfo.user.UserInformationContent;
import com.example.control_library.SVProgressHUD.SVProgressHUD;
import com.example.control_library.toggleButton.ToggleButton;
import com.example.lovec.vintners.MyApplication;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.json.Result;
import com.example.lovec.vintners.myinterface.CirleClient;
import com.example.lovec.vintners.myinterface.Token_;
import com.example.lovec.vintners.tool.CheckNetWork;
import com.example.lovec.vintners.tool.JudgmentContent;
import com.example.lovec.vintners.view.CountDownTimerUtils;
import com.example.zhouwei.library.CustomPopWindow;
import com.flyco.animation.BaseAnimatorSet;
import com.flyco.animation.BounceEnter.BounceTopEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.evronia.json.AuthContact;
import com.evronia.json.ContactViewNumber;
import com.evronia.json.Contacts.ContactsTitle;
import com.evronia.json.Contacts.ContactsTitleContent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.androidannotations.rest.spring.annotations.RestService;

/**
 * Extends TakePhotoActivity so that photo results arrive in takeSuccess, takeFail and takeCancel.
 * It implements the ripple listener so the five RippleView buttons all route to the single
 * onComplete switch.
 */
@EActivity(R.layout.activity_circle_authentication)
public class CircleAuthenticationActivity extends TakePhotoActivity implements RippleView.OnRippleCompleteListener {

    @ViewById(R.id.auth_back)
    RippleView auth_back;

    @ViewById(R.id.submit_authentication)
    RippleView submit;
    /**
     * Holds the access token. Every background call reads it with getOr(""), so a missing token
     * sends an empty bearer value rather than failing locally.
     */
    @Pref
    Token_ token;

    /**
     * Shared by every background method. Each method sets bearer auth again just before its own
     * request, so each call uses the token current at that moment.
     */
    @RestService
    CirleClient cirleClient;
    @ViewById(R.id.businessCircles_auth)
    RippleView businessCircles; // 商务执照
    @ViewById(R.id.identityCard_auth)
    RippleView identityCard; // 身份证
    @ViewById(R.id.verificationCode)
    RippleView verificationCode;

    @ViewById(R.id.businessCircles_name)
    EditText businessCircles_name;//公司名称
    @ViewById(R.id.userName_et)
    EditText userName_et;//用户姓名
    @ViewById(R.id.positionName_et)
    EditText positionName_et;//职务名称

    @ViewById(R.id.auth_phone)
    EditText auth_phone;//手机号码

    @ViewById(R.id.verificationCode_tv)
    TextView tv_code;//验证码
    @ViewById(R.id.phone_code)
    EditText phone_code;//输入验证码

    @ViewById(R.id.all_count)
    TextView all_count; //所有认证可查看人数
    @ViewById(R.id.un_auth_count)
    TextView un_auth_count;//未认证可查看人数
    @ViewById(R.id.only_auth_count)
    TextView only_auth_count;//实名认证可查看人数
    @ViewById(R.id.only_auth_business_count)
    TextView only_auth_business_count;//工商认证可查看人数
    /**
     * Created in initViews. It is used with the same fixed arguments wherever photo capture is
     * started: the prompt timer, the retake handler and the popup buttons.
     */
    MyCustomHelper customHelper;
    @ViewById(R.id.contacttags_rv)
    RecyclerView contacttags_rv;
    @ViewById(R.id.phone_state)
    ToggleButton phone_state; //手机私密开关
    /**
     * Keeps the prompt countdown so that a repeated tap or onDestroy can cancel a pending capture
     * start.
     */
    CountDownTimer timer;
    /**
     * Sent as allowAllSee in submitAuth. It starts true, and the toggle's on state sets it to
     * false.
     */
    Boolean phoneOpen = true;
    CircleAuthenticationAdapter authenticationAdapter;
    /**
     * cardNum and businessNum are filled from recognition results in myUiThread. They stay null
     * until then, and submitAuth sends "" in their place.
     */
    String cardNum, businessNum, phone;

    /**
     * Selected contact tag, sent with the submission. It stays "" unless contactsTypeThread
     * preselects one or the user taps a tag.
     */
    String tag = "";
    /**
     * Shared with the adapter as the same list instance, so a tapped position indexes the same
     * entries the grid shows.
     */
    ArrayList<ContactsTitleContent> titleArrayList = new ArrayList<>();

    @AfterViews
    void initViews() {
        // Starts the count request first. Its result is posted back to the UI thread later, after
        // the views below are wired.
        getContactMessage();
        // Two-column vertical grid of tag chips.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setAutoMeasureEnabled(true);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        contacttags_rv.setLayoutManager(layoutManager);
        contacttags_rv.setHasFixedSize(true);
        authenticationAdapter = new CircleAuthenticationAdapter();
        authenticationAdapter.setOnlickItem(new CircleAuthenticationAdapter.OnlickItem() {
            @Override
            public void myOnClickItme(int position) {
                // The list is empty until contactsTypeThread fills it, so a click on a position
                // that is out of range leaves tag unchanged.
                if (titleArrayList.size() > position) {
                    tag = titleArrayList.get(position).getTitle();
                }
            }
        });
        contacttags_rv.setAdapter(authenticationAdapter);
        customHelper = new MyCustomHelper();
        submit.setOnRippleCompleteListener(this);
        businessCircles.setOnRippleCompleteListener(this);
        identityCard.setOnRippleCompleteListener(this);
        verificationCode.setOnRippleCompleteListener(this);
        auth_back.setOnRippleCompleteListener(this);
        phone_state.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                // The mapping is inverted: switch on means phoneOpen false, and so allowAllSee
                // false.
                if (on) {
                    phoneOpen = false;
                } else {
                    phoneOpen = true;
                }
            }
        });
        // Requested after the adapter is attached, so that contactsTypeThread can hand it the
        // list.
        getContactsType();
    }

    @Background
    void getContactsType() {
        ContactsTitle contactsTitle;
        try {
            cirleClient.setBearerAuth(token.accessToken().getOr(""));
            contactsTitle = cirleClient.getcontacttags();
            contactsTypeThread(contactsTitle);
        } catch (Exception e) {
            Log.e("error", "e=" + e.toString());
            e.printStackTrace();
            // Null makes the UI method skip filling, which leaves the tag grid empty.
            contactsTypeThread(null);
        }
    }

    @UiThread
    void contactsTypeThread(ContactsTitle contactsTitle) {
        // Fills only when errCode is 0 and the content is non-empty. Any other reply, or an
        // exception, leaves titleArrayList empty and tag at "".
        if (contactsTitle != null && contactsTitle.getErrCode() == 0 && contactsTitle.getContent() != null && contactsTitle.getContent().size() > 0) {
            for (int i = 0; i < contactsTitle.getContent().size(); i++) {
                // Drops the literal "全部" entry. For the content ["全部","A","B"], index 0 is
                // skipped, so A and B are both added unselected and tag stays "".
                if (!"全部".equals(contactsTitle.getContent().get(i))) {
                    // Only index 0 can be preselected, and only when it is not the skipped entry.
                    // For ["A","B"], tag becomes "A" and A is marked selected.
                    if (i == 0) {
                        tag = contactsTitle.getContent().get(i);
                        titleArrayList.add(new ContactsTitleContent(contactsTitle.getContent().get(i), true));
                    } else {
                        titleArrayList.add(new ContactsTitleContent(contactsTitle.getContent().get(i), false));
                    }
                }
            }
            // notifyDataSetChanged is needed because the list was changed in place.
            authenticationAdapter.setArrayList(titleArrayList);
            authenticationAdapter.notifyDataSetChanged();
        }
    }


    /**
     * authFt is true for the licence button and false for the ID card button, and is null until
     * one is tapped. When authFt is false, authcard picks front (true) or back (false) in showImg.
     */
    Boolean authFt;
    Boolean authcard;

    @Override
    public void onComplete(RippleView rippleView) {
        // Dispatches by view id, because this one listener serves all five ripple buttons.
        switch (rippleView.getId()) {
            case R.id.auth_back:
                finish();
                break;
            case R.id.businessCircles_auth:
                // Only authFt is set here, so showImg takes the business branch before it looks at
                // authcard.
                authFt = true;
                popPrompt();
                break;
            case R.id.identityCard_auth:
                authFt = false;
                // The ID button presets the front side. The popup handlers can later set authcard
                // to false for the back.
                authcard = true;
                popPrompt();
                break;
            case R.id.verificationCode:
                // Requires a non-blank phone that JudgmentContent.isNumeric accepts before any
                // request is sent.
                if (!TextUtils.isEmpty(auth_phone.getText())&&auth_phone.getText().toString().trim().length()>0&&JudgmentContent.isNumeric(auth_phone.getText().toString().trim())) {
                    if (CheckNetWork.isNetWork(this)) {
                        getCode(auth_phone.getText().toString().trim());
                        // Runs a 60 s countdown on tv_code that ticks each second. It starts as
                        // soon as the request is queued, whatever the request's outcome.
                        CountDownTimerUtils mCountDownTimerUtils = new CountDownTimerUtils(tv_code, 60000, 1000);
                        mCountDownTimerUtils.start();
                    } else {
                        Toast.makeText(this, "没有检查到网络，请打开网络后再试.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "请输入手机号", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.submit_authentication:
                // The code is checked first and returns early, so the later checks only see a
                // non-empty code.
                if (TextUtils.isEmpty(phone_code.getText().toString())) {
                    Toast.makeText(this, "请输入验证码", Toast.LENGTH_LONG).show();
                    return;
                } else {
                    phone = phone_code.getText().toString();
                }
                if (TextUtils.isEmpty(businessCircles_name.getText().toString())) {
                    Toast.makeText(this, "请输入公司名称", Toast.LENGTH_LONG).show();
                    return;
                } else if (TextUtils.isEmpty(userName_et.getText().toString())) {
                    Toast.makeText(this, "请输入用户名", Toast.LENGTH_LONG).show();
                    return;
                } else if (TextUtils.isEmpty(auth_phone.getText().toString())) {
                    Toast.makeText(this, "请输入手机号码", Toast.LENGTH_LONG).show();
                    return;
                } else if (TextUtils.isEmpty(phone_code.getText().toString())) {
                    Toast.makeText(this, " 请输入验证码", Toast.LENGTH_LONG).show();
                }
                String code = phone_code.getText().toString();
                // The HUD shown here is dismissed in submitAuthThread. That method runs on every
                // path, because exceptions pass null to it.
                SVProgressHUD.showWithStatus(this, "提交中... ...");
                // The typed phone number is submitted as the phones argument.
                submitAuth(auth_phone.getText().toString(), code);
                break;
        }
    }


    @Background
    void submitAuth(String phones, String code) {
        try {
            cirleClient.setBearerAuth(token.accessToken().getOr(""));
            HashMap<String, Object> map = new HashMap<>();
            // Recognition may not have run, so null numbers are sent as empty strings.
            map.put("cardNum", cardNum == null ? "" : cardNum);// 身份证号码
            map.put("businessNum", businessNum == null ? "" : businessNum);// 营业执照编号
            map.put("phone", phones); // 手机号码
            map.put("name", userName_et.getText().toString()); //用户名
            map.put("company", businessCircles_name.getText().toString());//公司名称
            // 如果用户职位不为空，则向后台传该数据
            if (!TextUtils.isEmpty(positionName_et.getText().toString())) {
                map.put("job", positionName_et.getText().toString());//职务
            } else {
                map.put("job", ""); //职务
            }
            map.put("secCode", code); //验证码
            // Either "" or a tag title from the server list.
            map.put("tag", tag);
            map.put("allowAllSee", phoneOpen);
            AuthContact result = cirleClient.submitAuth(map);
            submitAuthThread(result);
        } catch (Exception e) {
            e.printStackTrace();
            submitAuthThread(null);
        }
    }

    @UiThread
    void submitAuthThread(AuthContact result) {
        // Dismisses first so the HUD closes on success, failure and server error alike.
        SVProgressHUD.dismiss(this);
        if (result == null) {
            Toast.makeText(this, "提交失败，请稍后再试", Toast.LENGTH_LONG).show();
        } else {
            if (result.getErrCode() == 0 && result.getContent() != null) {
                // Success needs both flags non-null and at least one of them true. With business
                // true and real false it succeeds; with both false it shows the failure toast.
                if (result.getContent() != null && result.getContent().getIsbusinessauth() != null && result.getContent().getIsrealauth() != null && (result.getContent().getIsbusinessauth() || result.getContent().getIsrealauth())) {
                    Toast.makeText(this, "认证成功", Toast.LENGTH_LONG).show();
                    // Updates the in-memory user singleton. A fresh ExtData replaces the old one,
                    // with iscompleteinfo forced to true.
                    UserInformationContent informationContent = UserInformation.getInstance().getUserInformationContent();
                    ExtData extData = new ExtData();
                    extData.setIsbusinessauth(result.getContent().getIsbusinessauth());
                    extData.setIsrealauth(result.getContent().getIsrealauth());
                    extData.setIscompleteinfo(true);
                    informationContent.setExtData(extData);
                    LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(CircleAuthenticationActivity.this);
                    // Local broadcast with action "CircleFragment_auth" so in-process receivers
                    // can refresh before this screen closes.
                    localBroadcastManager.sendBroadcast(new Intent("CircleFragment_auth"));
                    finish();
                } else {
                    Toast.makeText(this, "认证失败，请重试", Toast.LENGTH_LONG).show();
                }
            } else {
                // A server-side error shows the server's own message.
                Toast.makeText(this, result.getMsg(), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Background
    void upLoadAuthFile(final String type, final String file) {
        CircleAuth result;
        try {
            // An empty path means the OSS upload failed. It skips the server and sends null so
            // myUiThread dismisses the HUD and shows the failure toast.
            if (TextUtils.isEmpty(file)) {
                myUiThread(type, null, null);
            } else {
                cirleClient.setBearerAuth(token.accessToken().getOr(""));
                HashMap<String, String> map = new HashMap<>();
                map.put("type", type);
                map.put("imageUrl", file);
                result = cirleClient.uploadAuthFile(map);
                // The uploaded URL is passed on so the card branches can show that image on the
                // confirm screen.
                myUiThread(type, result, file);
            }
        } catch (Exception e) {
            Log.e("error", e.toString());
            myUiThread(type, null, null);
        }
    }

    /**
     * Uploads the local image with an OSS resumable upload. Upload progress is recorded under the
     * cache directory, which is created first so the request has somewhere to write it.
     */
    void uploadIDCardPrcie(final String types, final String url) {
        OSSClient ossClient = MyApplication.getInstance().getOss();
        File recordDir = new File(getCacheDir(), "oss_record");
        // 要保证目录存在，如果不存在则主动创建
        if (!recordDir.exists()) {
            recordDir.mkdirs();
        }
        String recordDirectory = recordDir.getAbsolutePath();

        // Object key is circle/card/ or circle/business/ (from getFileType) plus a 32-hex-digit
        // UUID with the dashes removed, then .png.
        final String fileName = "circle/" + getFileType() + "/" + UUID.randomUUID().toString().replaceAll("-", "") + ".png";
        ResumableUploadRequest request = new ResumableUploadRequest("example-bucket", fileName, url, recordDirectory);
        // 异步调用分片上传
        ossClient.asyncResumableUpload(request, new OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult>() {
            @Override
            public void onSuccess(ResumableUploadRequest request, ResumableUploadResult result) {
                // The public URL is a fixed prefix plus the same key that was uploaded.
                upLoadAuthFile(types, "http://example-bucket.example/" + fileName);
            }

            @Override
            public void onFailure(ResumableUploadRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // An empty string is the failure signal that upLoadAuthFile checks.
                upLoadAuthFile(types, "");
                // 请求异常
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
     * 处理 身份证认证后回调
     *
     * @param type 营业执照、身份证正面、身份证反面
     */
    @UiThread
    void myUiThread(String type, CircleAuth circleAuth, String file) {
        // Closes the HUD that showImg opened before the upload.
        SVProgressHUD.dismiss(this);
        // Success is judged only by the message containing "OK".
        if (circleAuth != null && circleAuth.getMsg().contains("OK")) {
            /**
             * 处理 营业执照
             */
            if (type.equals("business") && !TextUtils.isEmpty(circleAuth.getContent().getName())) {
                // The licence branch shows the server-returned URL, while the card branches show
                // the uploaded file URL. Request code 101 routes the result to businessRemake.
                CircleAuthenticationConfirmActivity_.intent(this).marking(true).url(circleAuth.getContent().getUrl()).startForResult(101);
                businessCircles_name.setText(circleAuth.getContent().getName());
                businessNum = circleAuth.getContent().getNum();
                // Making the field non-focusable locks the recognised company name against
                // editing.
                businessCircles_name.setFocusable(false);
                businessCircles_name.setFocusableInTouchMode(false);
            } else if (type.equals("card_face") && !TextUtils.isEmpty(circleAuth.getContent().getName())) {
                CircleAuthenticationConfirmActivity_.intent(this).marking(true).url(file).startForResult(101);
                userName_et.setText(circleAuth.getContent().getName());
                userName_et.setFocusable(false);
                userName_et.setFocusableInTouchMode(false);
                cardNum = circleAuth.getContent().getNum();
            } else if (type.equals("card_back")) {
                CircleAuthenticationConfirmActivity_.intent(this).marking(true).url(file).startForResult(101);
            } else {
                // A front or licence result with an empty name lands here.
                Toast.makeText(this, "识别失败，请重试", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, "识别失败，请重试", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * When the confirm screen returns with data on request 101, capture restarts for a retake. A
     * null data intent does nothing.
     */
    @OnActivityResult(101)
    void businessRemake(Intent data) {
        if (data != null) {
            customHelper.onClick(1, getTakePhoto(), 1, true, 0, 0, false, "10905190");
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
        // Forwards the captured images; the upload path depends on the flags set before capture.
        showImg(result.getImages());
    }


    /**
     * Only the first image is used, and an empty list does nothing. authFt true gives "business";
     * otherwise authcard true gives "card_face", and false gives "card_back".
     */
    private void showImg(ArrayList<TImage> images) {
        if (images.size() > 0) {
            if (authFt != null && authFt) {
                SVProgressHUD.showWithStatus(this, "营业执照识别中...");
                uploadIDCardPrcie("business", images.get(0).getCompressPath());
            } else if (authcard) {
                SVProgressHUD.showWithStatus(this, "身份证识别中...");
                uploadIDCardPrcie("card_face", images.get(0).getCompressPath());
            } else {
                SVProgressHUD.showWithStatus(this, "身份证背面上传中...");
                uploadIDCardPrcie("card_back", images.get(0).getCompressPath());
            }
        }
    }

    /**
     * Kept as a field so the button handlers can dismiss the popup they belong to.
     */
    CustomPopWindow mListPopWindow;

    /**
     * Inflates a layout from another module's R class, anchored to the bottom of the screen via
     * identityCard.
     */
    void PopupMenu() {
        View contentView = LayoutInflater.from(this).inflate(com.example.brirerix.R.layout.item_popupwindow, null);
        // 处理popWindow 显示内容
        handleListView(contentView);
        // 创建并显示popWindow
        mListPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(contentView)//显示的布局，还可以通过设置一个View
                .size(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)//设置显示的大小，不设置就默认包裹内容
                .create()
                .showAtLocation(identityCard, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 处理弹出显示内容、点击事件等逻辑
     */
    void handleListView(View view) {
        // Reuses generic popup buttons and relabels them for the front and back of the ID card.
        Button bt1 = (Button) view.findViewById(com.example.brirerix.R.id.item_popupwindows_camera);
        bt1.setText("身份证正面");
        Button bt2 = (Button) view.findViewById(com.example.brirerix.R.id.item_popupwindows_Photo);
        Button bt3 = (Button) view.findViewById(com.example.brirerix.R.id.item_popupwindows_cancel);
        bt2.setText("身份证背面");
        bt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the side before capture so that showImg later picks "card_face".
                authcard = true;
                customHelper.onClick(1, getTakePhoto(), 1, true, 0, 0, false, "10905190");
                mListPopWindow.dissmiss();
            }
        });
        bt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // false routes the next photo to "card_back" in showImg.
                authcard = false;
                customHelper.onClick(1, getTakePhoto(), 1, true, 0, 0, false, "10905190");
                mListPopWindow.dissmiss();
            }
        });
        bt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListPopWindow.dissmiss();
            }
        });
    }

    @Background
    void getCode(String phone) {
        Result<String> result = null;
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("phone", phone);
            // Sends the phone together with a fixed smsCode value.
            map.put("smsCode", "SMS_33595425");
            cirleClient.setBearerAuth(token.accessToken().getOr(""));
            result = cirleClient.getRegisterCode(map);
            myHandelCode(result);
        } catch (Exception e) {
            myHandelCode(null);
            Log.e("error", "Exception:" + e.getMessage());
        }
    }


    @UiThread
    void myHandelCode(Result<String> result) {
        if (result != null) {
            // errCode 0 only confirms sending. Any other code shows the server message and closes
            // the screen.
            if (result.getErrCode() == 0) {
                Toast.makeText(this, "发送成功", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, result.getMsg(), Toast.LENGTH_LONG).show();
                finish();
            }

        } else {
            Toast.makeText(this, "发送失败", Toast.LENGTH_LONG).show();
        }
    }

    String getFileType() {
        // Returns "card" when authFt is false and "business" when it is true.
        return authFt == false ? "card" : "business";
    }


    /**
     * Shows a notice dialog and starts capture 4 s later. The dialog button only dismisses the
     * dialog, so capture still starts when the timer ends.
     */
    private void popPrompt() {
        BaseAnimatorSet bas_in = new BounceTopEnter();
        BaseAnimatorSet bas_out = new SlideBottomExit();
        final MaterialDialog dialog = new MaterialDialog(CircleAuthenticationActivity.this);
        dialog.content("即将进入相机拍照")
                .btnNum(1)
                .btnText("")
                .showAnim(bas_in)
                .dismissAnim(bas_out)
                .show();
        dialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                    }
                }
        );
        // Cancels any earlier countdown so repeated taps start capture only once.
        if (timer != null) {
            timer.cancel();
        }
        // 4000 ms in total. The 1000 ms ticks do nothing.
        timer = new CountDownTimer(4000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // Dismisses the dialog in case the user left it open before capture starts.
                if (dialog != null) {
                    dialog.dismiss();
                }
                customHelper.onClick(1, getTakePhoto(), 1, true, 0, 0, false, "10905190");
                timer.cancel();
            }
        };
        timer.start();
    }

    @Override
    protected void onDestroy() {
        // Stops a pending countdown so capture is not started after the activity is destroyed.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Background
    void getContactMessage() {
        ContactViewNumber object;
        try {
            cirleClient.setBearerAuth(token.accessToken().getOr(""));
            object = cirleClient.getContactMessage();
            contactMessageUiThread(object);
        } catch (Exception e) {
            e.printStackTrace();
            contactMessageUiThread(null);
        }
    }

    @UiThread
    void contactMessageUiThread(ContactViewNumber object) {
        // Shows the four counts only when the reply and its content are present. On null or an
        // exception, the texts keep their layout values.
        if (object != null && object.getContent() != null && object.getContent().getMessage() != null && object.getContent().getMessage() != null) {
            un_auth_count.setText("非实名、非工商认证可查看" + object.getContent().getUn_auth_count() + "条");
            only_auth_count.setText("开启实名认证后可查看" + object.getContent().getOnly_auth_count() + "条");
            only_auth_business_count.setText("开启工商信息认证后可查看" + object.getContent().getOnly_auth_business_count() + "条");
            all_count.setText("实名、工商认证后可查看" + object.getContent().getAll_count() + "条");
        }
    }
}
