/*
 * Collects identity-verification details (phone number with an SMS code, company name, nickname,
 * contact, a picked address and two photographs) and posts them through the REST client. Each
 * photo is taken through the TakePhoto base class and sent to object storage by resumable upload.
 * The static pb flag, set when an image is tapped, decides whether the resulting URL fills
 * idPhotoUrl or businessLicenseUrl. The address comes back from the coordinates screen, request
 * code 1, through MyApplication's shared map. Submission uses the status extra and the cached
 * authentication result to choose between a first upload and a uid-based resubmit. Background
 * calls hand their results to UI-thread handlers that close the progress HUD and show a toast.
 */
package com.example.lovec.vintners.ui.quotation_system;

import android.content.Context;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;
import com.alibaba.sdk.android.oss.model.ResumableUploadResult;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.base_library.authority.authent.AuthenticationResult;
import com.example.base_library.authority.authent.GetAuthenticationResult;
import com.example.base_library.userInfo.OtherUserInformation;
import com.example.base_library.userInfo.UserInformation;
import com.example.base_library.userInfo.UsersInformationContent;
import com.example.base_library.userInfo.user.UserInformationContent;
import com.example.control_library.MyLocationListener;
import com.example.control_library.ObtainGps;
import com.example.control_library.SVProgressHUD.SVProgressHUD;
import com.example.data_library.tool.InitLocation;
import com.example.lovec.vintners.MyApplication;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.json.Result;
import com.example.lovec.vintners.json.identityseriously.AuthenticationInformation;
import com.example.lovec.vintners.myinterface.OfferRestClient;
import com.example.lovec.vintners.myinterface.Token_;
import com.example.lovec.vintners.service.GetAuthenticationInfoService_;
import com.example.lovec.vintners.tool.CheckNetWork;
import com.example.lovec.vintners.tool.CustomHelper;
import com.example.lovec.vintners.tool.JudgmentContent;
import com.example.lovec.vintners.view.CountDownTimerUtils;
import com.flyco.animation.BaseAnimatorSet;
import com.flyco.animation.BounceEnter.BounceTopEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.androidannotations.rest.spring.annotations.RestService;

/**
 * 身份认证
 */
@WindowFeature(Window.FEATURE_NO_TITLE)
@EActivity(R.layout.activitysubmitauthentication)
public class ActivitySubmitAuthentication extends TakePhotoActivity implements View.OnFocusChangeListener{

    BaseAnimatorSet bas_in;
    BaseAnimatorSet bas_out;
    Context context;
    /**
     * The annotated view fields are injected by the generated subclass before init runs, so they
     * are null inside onCreate.
     */
    @ViewById(R.id.submitauthenticationCode)
    EditText et_code;
    @ViewById(R.id.submitauthenticationPhoneNumner)
    EditText et_phoneNumber;
    @ViewById(R.id.submitauthenticationBusinessLicenseName)
    EditText et_busnessLicenseName;
    @ViewById(R.id.submitauthenticationContacts)
    EditText et_contacts;
    @ViewById(R.id.submitauthenticationSubmit)
    TextView tv_submit;
    @ViewById(R.id.submitauthenticationCodeTime)
    TextView tv_CodeTime;
    @ViewById(R.id.submitauthenticationAddress)
    TextView tv_address;
    @ViewById(R.id.myNavigationRedTitle)
    TextView tv_title;
    @ViewById(R.id.submitauthenticationNickname)
    EditText et_nickName;
    // 地址信息
    Map<String,String> address;
    /**
     * Token map taken from MyApplication in init; both submit methods read its access_token entry
     * to build the Authorization header.
     */
    Map<String,String> mapToken;
    @ViewById(R.id.submitauthenticationBusinessLicense)
    ImageView iv_BusinessLicense;
    @ViewById(R.id.submitauthenticationIDPhoto)
    ImageView iv_idPhoto;
    /**
     * Remote URL of the uploaded ID photo, set only by myHangdlUpload when pb is true; submitData
     * refuses to send while it is null or empty.
     */
    private String idPhotoUrl;
    private String businessLicenseUrl;
    private CustomHelper customHelper;
    /**
     * True means the photo being handled is the ID card and false means the business licence. It
     * is static, so it outlives the instance, and it is also written to the saved bundle.
     * myHangdlUpload reads it when the upload finishes, not when it starts, so the URL goes to
     * whichever image was tapped last.
     */
    static boolean pb = true;
    /**
     * Launch extra: "2" selects the uid-based resubmit and "1" a first submission. submitData
     * calls equals on it directly when a cached authentication result exists, so a missing extra
     * throws there.
     */
    @Extra
    String status;
    ArrayList<TImage> images;
    @Pref
    Token_ token;
    @RestService
    OfferRestClient restClient;
    /**
     * Supplies the object-storage client and the token map.
     */
    MyApplication myApplication;
    private final String ACTION = "android.provider.Telephony.SMS_RECEIVED";

    /**
     * On recreation, the saved bundle is read only when one of the two user-information singletons
     * has been emptied. In that case both singletons, pb and both photo URLs are restored from the
     * keys written in onSaveInstanceState.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myApplication= (MyApplication) getApplicationContext();
        // 重新赋值
        if(savedInstanceState!=null&&(OtherUserInformation.getInstance().getUserInformationContent()==null||UserInformation.getInstance().getUserInformationContent()==null)){
            UserInformation.getInstance().setUserInformationContent((UserInformationContent) savedInstanceState.getSerializable("UserInformationContent"));
            OtherUserInformation.getInstance().setUserInformationContent((UsersInformationContent) savedInstanceState.getSerializable("UsersInformationContent"));
            pb = savedInstanceState.getBoolean("pb");
            idPhotoUrl = savedInstanceState.getString("idPhotoUrl");
            businessLicenseUrl = savedInstanceState.getString("businessLicenseUrl");
        }
    }

    /**
     * Writes the keys that onCreate reads back, including the static pb.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        outState.putSerializable("UserInformationContent",UserInformation.getInstance().getUserInformationContent());
        outState.putSerializable("UsersInformationContent",OtherUserInformation.getInstance().getUserInformationContent());
        outState.putBoolean("pb",pb);
        outState.putString("idPhotoUrl",idPhotoUrl);
        outState.putString("businessLicenseUrl",businessLicenseUrl);
    }

    /**
     * Copies the current singleton and field values into the incoming bundle rather than reading
     * them out; restoring happens only in onCreate.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onRestoreInstanceState(savedInstanceState, persistentState);
        savedInstanceState.putSerializable("UserInformationContent",UserInformation.getInstance().getUserInformationContent());
        savedInstanceState.putSerializable("UsersInformationContent",OtherUserInformation.getInstance().getUserInformationContent());
        savedInstanceState.putBoolean("pb",pb);
        savedInstanceState.putString("idPhotoUrl",idPhotoUrl);
        savedInstanceState.putString("businessLicenseUrl",businessLicenseUrl);
    }

    /**
     * Runs once the views are injected, which is before onStart. onStart and onDestroy call the
     * location client created here, so that client must exist by then. The stored access token, or
     * an empty string when none is saved, becomes the client's bearer auth.
     */
    @AfterViews
    void init() {
        customHelper = CustomHelper.of();
        restClient.setBearerAuth(token.accessToken().getOr(""));
        mLocationClient = new LocationClient(getApplicationContext());
        mLocationClient.registerLocationListener(myListener);
        mLocationClient.setLocOption(InitLocation.getInstance().initLocation());
        context = this;
        bas_in = new BounceTopEnter();
        bas_out = new SlideBottomExit();
        myApplication= (MyApplication) getApplicationContext();
        mapToken  = myApplication.getMapToken();
        et_phoneNumber.setOnFocusChangeListener(this);
        et_busnessLicenseName.setOnFocusChangeListener(this);
        et_code.setOnFocusChangeListener(this);
        et_contacts.setOnFocusChangeListener(this);
        // The five edit fields registered here are exactly the ids that onFocusChange handles.
        et_nickName.setOnFocusChangeListener(this);
    }

    @Click(R.id.submitauthenticationBack)
    void back() {
        finish();
    }

    /**
     * Opens the coordinates screen with request code 1; the choice comes back through myAddress.
     */
    @Click(R.id.submitauthenticationAddress)
    void getAddress() {
        ActivityLocationCoordinates_.intent(this).startForResult(1);
    }

    /**
     * Reads the shared map instead of the returned intent, and runs for any result code. A
     * cancelled pick therefore still shows an address stored earlier. Missing keys print as
     * "null", and a full map yields "province city district street streetNumber" joined by single
     * spaces.
     */
    @OnActivityResult(1)
    void myAddress() {
        address = MyApplication.getAddressMap();
        if (address != null) {
            tv_address.setText(address.get("province") + " " + address.get("city") + " " + address.get("district") + " " + address.get("street") +
                    " " + address.get("streetNumber"));
        }
    }


    /**
     * 获取验证码
     */
    @Click(R.id.submitauthenticationGetCode)
    void getCode() {
        // Needs a non-empty field, as judged by JudgmentContent, with exactly 11 characters after
        // trimming; a 10-character entry gets the toast instead. The timer runs 60000 ms with a
        // 1000 ms tick, about 60 updates of tv_CodeTime. It starts before the request returns, so
        // it counts down even when the request fails.
        if (JudgmentContent.judgeEditTextContent(et_phoneNumber) && et_phoneNumber.getText().toString().trim().length() == 11) {
            CountDownTimerUtils mCountDownTimerUtils = new CountDownTimerUtils(tv_CodeTime, 60000L, 1000L);
            mCountDownTimerUtils.start();
            // 获取验证码
            getAuthenticationCode(et_phoneNumber.getText().toString().trim());
        } else {
            Toast.makeText(this, "请输入联系方式", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs on a background thread; any exception, including a failed request, reaches getPhoneCode
     * as null.
     */
    @Background
    void getAuthenticationCode(String phone) {
        try {
            Result<String> result = restClient.getAuthenticationCode(phone);
            getPhoneCode(result);
        } catch (Exception ex) {
            Log.e("error", "Exception:" + ex.getMessage());
            getPhoneCode(null);
        }

    }

    /**
     * A non-null result shows the server's message as is, whether or not the server accepted the
     * request. Null shows the generic retry text.
     */
    @UiThread
    void getPhoneCode(Result<String> result) {
        if (result != null) {
            Toast.makeText(this, result.getMsg(), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, "失败请重试。", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Goes ahead when any one of the four network checks passes. pb is set before the camera opens
     * so the later upload is routed to the right image.
     */
    @Click({R.id.submitauthenticationIDPhoto, R.id.submitauthenticationBusinessLicense})
    void myClick(View v) {
        if (CheckNetWork.checkNet(ActivitySubmitAuthentication.this) || CheckNetWork.isWifiConnected(ActivitySubmitAuthentication.this) || CheckNetWork.isNetworkConnected(ActivitySubmitAuthentication.this) ||
                CheckNetWork.isMobileConnected(ActivitySubmitAuthentication.this)) {
            switch (v.getId()) {
                case R.id.submitauthenticationIDPhoto:
                    pb = true;
                    choseHeadImageFromCameraCapture();
                    break;
                case R.id.submitauthenticationBusinessLicense:
                    pb = false;
                    choseHeadImageFromCameraCapture();
                    break;
            }
        } else {
            Toast.makeText(ActivitySubmitAuthentication.this, "没有检查到网络，请打开网络后再试。", Toast.LENGTH_LONG).show();
        }
    }

    // 提交
    @Click(R.id.submitauthenticationSubmit)
    void submit() {
        submitData();
    }

    /**
     * Index 0 mirrors the ID photo URL and index 1 the licence URL; submitData only writes them to
     * the log.
     */
    private String[] filePathArr = {null,null};

    // 提交数据
    void submitData() {
        Log.e("Tat",filePathArr[0]+","+filePathArr[1]);
        if (!JudgmentContent.judgeEditTextContent(et_phoneNumber)) {
            Toast.makeText(getApplicationContext(), "请输入电话号码", Toast.LENGTH_LONG).show();
        } else if (!JudgmentContent.judgeEditTextContent(et_code)) {
            Toast.makeText(getApplicationContext(), "请输入验证码", Toast.LENGTH_LONG).show();
        } else if (!JudgmentContent.judgeEditTextContent(et_busnessLicenseName)) {
            Toast.makeText(getApplicationContext(), "请输入营业执照名称", Toast.LENGTH_LONG).show();
        } else if (!JudgmentContent.judgeEditTextContent(et_nickName)) {
            Toast.makeText(getApplicationContext(), "请输入昵称", Toast.LENGTH_LONG).show();
        } else if (address==null) {
            Toast.makeText(getApplicationContext(), "请输入获取地址", Toast.LENGTH_LONG).show();
        } else if (!JudgmentContent.judgeEditTextContent(et_contacts)) {
            Toast.makeText(getApplicationContext(), "请输入联系人姓名", Toast.LENGTH_LONG).show();
        } else if (idPhotoUrl == null || !(idPhotoUrl.length() > 0)) {
            Toast.makeText(getApplicationContext(), "请选择身份证照片", Toast.LENGTH_LONG).show();
        } else if (businessLicenseUrl == null || !(businessLicenseUrl.length() > 0)) {
            Toast.makeText(getApplicationContext(), "请选择营业执照照片", Toast.LENGTH_LONG).show();
        } else {
            //这部分是封装的类
            AuthenticationInformation myinformation = new AuthenticationInformation();
            // Only district, street and number form the address text; province and city go to
            // their own fields.
            myinformation.setAddress(address.get("district") + " "+address.get("street") + " " + address.get("streetNumber"));
            myinformation.setLatitude(address.get("latitude"));
            myinformation.setLongitude(address.get("longitude"));
            myinformation.setProvince(address.get("province"));
            myinformation.setCity(address.get("city"));
            myinformation.setDistrict(address.get("district"));
            myinformation.setCompanyName(et_busnessLicenseName.getText().toString().trim());
            myinformation.setBusinessLicense(businessLicenseUrl);
            myinformation.setCardPath(idPhotoUrl);
            myinformation.setContactNumber(et_phoneNumber.getText().toString().trim());
            myinformation.setCode(et_code.getText().toString().trim());
            myinformation.setContacts(et_contacts.getText().toString().trim());
            // The payload always carries status "1", whatever the status extra says.
            myinformation.setStatus("1");
            myinformation.setNick_name(et_nickName.getText().toString().trim());
            // Starting the service returns at once, and the service runs later. The singleton read
            // next therefore holds only what was cached before, such as a result stored by an
            // earlier submitAuthentication.
            GetAuthenticationInfoService_.intent(this).getAuthenticationInfo().start();
            AuthenticationResult aut = GetAuthenticationResult.getInstance().getAuthenticationResult();
            // No cached result means a first upload. Status "2" with content resubmits under that
            // uid, while status "2" without content shows an error. Status "1" sends a first
            // upload. Any other status does nothing and shows no HUD.
            if (aut != null) {
                if (status.equals("2")) {
                    if (aut.getContent() != null) {
                        SVProgressHUD.showWithStatus(context, "资料提交中,请等待...");
                        submitAuthentication("" + aut.getContent().getUid(), myinformation);
                    } else {
                        Toast.makeText(this, "认证资料读取错误请重试.", Toast.LENGTH_LONG).show();
                        SVProgressHUD.dismiss(context);
                    }
                } else if ("1".equals(status)) {
                    SVProgressHUD.showWithStatus(context, "资料提交中,请等待...");
                    submitAuthentication(myinformation);
                }
            } else {
                SVProgressHUD.showWithStatus(context, "资料提交中,请等待...");
                submitAuthentication(myinformation);
            }
        }
    }

    /**
     * 用户身份认证上传
     */
    @Background
    void submitAuthentication(AuthenticationInformation myinformation) {
        try {
            restClient.setHeader("Authorization", "bearer " + mapToken.get("access_token"));
            restClient.setBearerAuth(token.accessToken().getOr(""));
            AuthenticationResult result = restClient.uploadAuthenticationData(myinformation);
            if (result.getContent()!=null){
                GetAuthenticationResult.getInstance().setAuthenticationResult(result);
            }
            myHandleAuthentication(result);
        } catch (Exception ex) {
            myHandleAuthentication(null);
            Log.e("error", "Exception:" + ex.getMessage());
        }
    }

    /**
     * 第二次上传用户身份信息
     * @param myinformation
     */
    @Background
    void submitAuthentication(String uid, AuthenticationInformation myinformation) {
        try {
            restClient.setHeader("Authorization", "bearer " + mapToken.get("access_token"));
            AuthenticationResult result = restClient.uploadAuthenticationData(uid, myinformation);
            myHandleAuthentication(result);
        } catch (Exception ex) {
            Log.e("error", "Exception:" + ex.getMessage());
            myHandleAuthentication(null);
        }
    }

    /**
     * 提交认证资料处理
     * @param result
     */
    @UiThread
    void myHandleAuthentication(AuthenticationResult result) {
        SVProgressHUD.dismiss(context);
        if (result != null) {
            if (result.getErrCode()==0){
                Toast.makeText(this, "提交成功，请等待审核.", Toast.LENGTH_LONG).show();
                finish();
            }else{
                Toast.makeText(this, result.getMsg(), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, "提交失败，请重试.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 上传照片
     * @param url
     */
    void uploadIDCardPrcie(String url){
        OSSClient ossClient = myApplication.getOss();
        File recordDir = new File(ActivitySubmitAuthentication.this.getCacheDir(), "oss_record");
        if (!recordDir.exists()) {
            recordDir.mkdirs();
        }
        String recordDirectory = recordDir.getAbsolutePath();
        final String fileName = "offer/"+getFileType()+"/" + UUID.randomUUID().toString().replaceAll("-", "") + ".png";
        ResumableUploadRequest request = new ResumableUploadRequest("jswpic", fileName, url, recordDirectory);
        if (getFileType().equals("card")){
            SVProgressHUD.showWithStatus(context, "正在上传身份证图片.请耐心等待.");
        }else{
            SVProgressHUD.showWithStatus(context, "正在上传营业执照图片.请耐心等待.");
        }
        ossClient.asyncResumableUpload(request, new OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult>() {
            @Override
            public void onSuccess(ResumableUploadRequest request, ResumableUploadResult result) {
                // The public URL is a fixed prefix followed by the same object key. The callback
                // may run off the main thread, which is why the handler is a UiThread method.
                myHangdlUpload("http://uploads.example/"+fileName);
            }

            @Override
            public void onFailure(ResumableUploadRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // Null is reported first so the HUD closes before the errors are logged.
                myHangdlUpload(null);
                // 请求异常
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

    /**
     * 上传后的第一个数据
     */
    @UiThread
    void myHangdlUpload(String urls){
        SVProgressHUD.dismiss(context);
        if (urls != null) {
            if (pb) {
                idPhotoUrl=urls;
                Glide.with(context).load(idPhotoUrl).error(R.mipmap.id_photo).
                        placeholder(R.mipmap.id_photo).diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .into(iv_idPhoto);
                filePathArr[0]=urls;
                Toast.makeText(this,"身份证上传成功。",Toast.LENGTH_LONG).show();
            } else {
                businessLicenseUrl = urls;
                Glide.with(context).load(businessLicenseUrl).error(R.mipmap.yyzzimg).
                        placeholder(R.mipmap.yyzzimg).diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .into(iv_BusinessLicense);
                filePathArr[1]=urls;
                Toast.makeText(this,"营业执照上传成功。",Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, "照片上传失败，请检查网络。", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * ##############################百度地图获取坐标############################
     */
    ObtainGps gps = new ObtainGps() {
        @Override
        public void getGps(Map<String, Object> map) {

        }
    };

    /**
     * Null until init creates it.
     */
    public LocationClient mLocationClient = null;
    public BDLocationListener myListener = new MyLocationListener(gps);

    /**
     * Starts locating each time the screen becomes visible; this needs the client built in init.
     */
    @Override
    protected void onStart() {
        super.onStart();
        mLocationClient.start();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }


    /**
     * Hands the TakePhoto instance to CustomHelper, which opens the capture flow; the photo comes
     * back in takeSuccess.
     */
    private void choseHeadImageFromCameraCapture() {
        customHelper.onClick(getTakePhoto());
    }

    /**
     * Uploads the compressed copy of the last returned image. Both branches make the same call,
     * and the storage folder and destination field are chosen through pb. A null or empty list
     * does nothing.
     */
    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        images = result.getImages();
        if (images != null && images.size() > 0) {
            if (pb) {
                uploadIDCardPrcie(images.get(images.size() - 1).getCompressPath());
            } else {
                uploadIDCardPrcie(images.get(images.size() - 1).getCompressPath());
            }
        }
    }

    /**
     * For example, pb true gives "card", so keys land under offer/card/.
     */
    String getFileType(){
        return pb?"card":"business";
    }


    /**
     * Stops the location client started in onStart.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //退出时销毁定位
        mLocationClient.stop();
    }

    /**
     * Swaps each field between the highlighted and plain drawable as it gains or loses focus;
     * views with other ids are ignored.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        /**
         *  当view获取焦点时，改变背景
         */
        switch (v.getId()) {
            case R.id.submitauthenticationPhoneNumner:
                if (hasFocus) {
                    // 此处为得到焦点时的处理内容
                    et_phoneNumber.setBackgroundResource(R.drawable.textview_style2_color);
                } else {
                    // 此处为失去焦点时的处理内容
                    et_phoneNumber.setBackgroundResource(R.drawable.textview_style2);
                }
                break;
            case R.id.submitauthenticationCode:
                if (hasFocus) {
                    // 此处为得到焦点时的处理内容
                    et_code.setBackgroundResource(R.drawable.textview_style2_color);
                } else {
                    // 此处为失去焦点时的处理内容
                    et_code.setBackgroundResource(R.drawable.textview_style2);
                }
                break;

            case R.id.submitauthenticationBusinessLicenseName:
                if (hasFocus) {
                    // 此处为得到焦点时的处理内容
                    et_busnessLicenseName.setBackgroundResource(R.drawable.textview_style2_color);
                } else {
                    // 此处为失去焦点时的处理内容
                    et_busnessLicenseName.setBackgroundResource(R.drawable.textview_style2);
                }
                break;

            case R.id.submitauthenticationContacts:
                if (hasFocus) {
                    // 此处为得到焦点时的处理内容
                    et_contacts.setBackgroundResource(R.drawable.textview_style2_color);
                } else {
                    // 此处为失去焦点时的处理内容
                    et_contacts.setBackgroundResource(R.drawable.textview_style2);
                }
                break;
            case R.id.submitauthenticationNickname:
                if (hasFocus) {
                    // 此处为得到焦点时的处理内容
                    et_nickName.setBackgroundResource(R.drawable.textview_style2_color);
                } else {
                    // 此处为失去焦点时的处理内容
                    et_nickName.setBackgroundResource(R.drawable.textview_style2);
                }
                break;
        }
    }

    /**
     * Closes any progress HUD so it does not stay over a paused screen; this relies on context
     * having been set in init.
     */
    @Override
    protected void onPause() {
        super.onPause();
        //消除弹出框
        SVProgressHUD.dismiss(context);
    }

    /**
     * Dismisses again in case a HUD was shown after onPause.
     */
    @Override
    protected void onStop() {
        super.onStop();
        //消除弹出框
        SVProgressHUD.dismiss(context);
    }

    /**
     * The superclass call finishes the activity first, then any HUD still showing is closed.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        //消除弹出框
        SVProgressHUD.dismiss(context);
    }
}
