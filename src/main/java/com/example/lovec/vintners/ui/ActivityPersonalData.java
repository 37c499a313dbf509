/*
 * Shows the signed-in user's profile with name, phone, user number, avatar and recommendation
 * code, and lets the user change the avatar, open the password and code screens, show a QR card,
 * or sign out. AndroidAnnotations builds a subclass that injects the REST clients and token
 * preferences, runs each @Background method off the main thread and posts to the paired @UiThread
 * method: getRecommendationCode to myHandle, submitData to updataView, uploadUserHeadImgs to
 * initHeadImg. An avatar change runs from the photo picker's takeSuccess through showImg, which
 * previews the file and starts the upload. Sign-out clears the shared user, token and authority
 * singletons, the token preferences and the local company table, then finishes after a delay.
 */
package com.example.lovec.vintners.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.andexert.library.RippleView;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.commenframe.dialog.CameralSelectDialog;
import com.example.base_library.BasePopupWindow;
import com.example.base_library.FragmentTakePhotoActivity;
import com.example.base_library.MyCustomHelper;
import com.example.base_library.authority.authent.AuthorityBean;
import com.example.base_library.authority.authent.GetAuthenticationResult;
import com.example.base_library.http.HttpUrl;
import com.example.base_library.sql.BaseDao;
import com.example.base_library.sql.BaseDaoImpl;
import com.example.base_library.sql.CompanyNameDB;
import com.example.base_library.token.MyToken;
import com.example.base_library.userInfo.UserInformation;
import com.example.base_library.userInfo.user.UserInformationContent;
import com.example.control_library.Iamgshape.RoundImageView;
import com.example.control_library.MyNavigation;
import com.example.control_library.MyTabButtonPlus;
import com.example.control_library.SVProgressHUD.SVProgressHUD;
import com.example.data_library.GetHeadBitmap;
import com.example.data_library.JudgeSignIn;
import com.example.lovec.vintners.MyApplication;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.httprequest.SingleVolleyRequestQueue;
import com.example.lovec.vintners.json.Result;
import com.example.lovec.vintners.json.share.MyCode;
import com.example.lovec.vintners.myinterface.FxRestClient;
import com.example.lovec.vintners.myinterface.RestClient;
import com.example.lovec.vintners.myinterface.Token_;
import com.example.lovec.vintners.service.UserInformationService;
import com.example.lovec.vintners.tool.DownImgAsyncTask;
import com.flyco.animation.BaseAnimatorSet;
import com.flyco.animation.BounceEnter.BounceTopEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.flyco.dialog.widget.NormalDialog;
import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.evronia.sample.LoginSampleHelper;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.androidannotations.rest.spring.annotations.RestService;
import org.json.JSONException;
import org.json.JSONObject;
import org.springframework.core.io.FileSystemResource;

@EActivity
public class ActivityPersonalData extends FragmentTakePhotoActivity implements  View.OnClickListener {
   public static final String DATEPICKER_TAG = "datepicker";
    private final static int IMAGE_PICKER=163;
    MyNavigation   title; //标题
    private RoundImageView headImage; //头像
    TextView tv_UserNmae;  //用户名
    MyTabButtonPlus personalData; //手机号
    MyTabButtonPlus passwordModification; //密码修改
    TextView personaldata_userNum;//编号
    MyTabButtonPlus recommendationCode;//我的推荐码
    TextView tv_submit; //提交按钮
    RippleView  personaldata_Cancellation; //退出登录按钮

   /**
    * Built on the first avatar tap and reused after that, so its crop settings are applied only
    * once.
    */
   private CameralSelectDialog cameralSelectDialog;
    BasePopupWindow popupWindow;

    MyCustomHelper customHelper;
    /**
     * Both informationContent and userInformationContent keep the object the singleton held when
     * the screen was created or last started signed in. If the singleton is later set to null or
     * replaced, as logout does, these fields still point to the old object.
     */
    UserInformationContent informationContent= UserInformation.getInstance().getUserInformationContent();//个人资料
    private BaseAnimatorSet bas_in;  //对话框的动画效果
    private BaseAnimatorSet bas_out; //对话框的动画效果
    /**
     * Captured once in onCreate from the application. Logout later sets the application's map to
     * null, but this field still holds the old map that the request headers read.
     */
    Map<String, String> mapToken;
    DatePickerDialog datePickerDialog;
    /**
     * PNG bytes of the last QR image, which Glide loads into the popup.
     */
    byte[] bytess;
    Bitmap mBitmaps=null;
    UserInformationContent userInformationContent;
    MyApplication myApplication;
    Context context;
    /**
     * Compressed file of the last picked avatar. It stays null until takeSuccess delivers an
     * image, and a null value makes the upload report that no avatar was chosen.
     */
    File files;
    @RestService
    RestClient restClient;
    @RestService
    FxRestClient fxRestClient;
    @Pref
    Token_ token;
    boolean lookSubmit;
    /**
     * Created on the main thread, so the runnable it posts runs there and can safely call finish.
     */
    Handler handler=new Handler();
    Runnable runnable=new Runnable() {
        @Override
        public void run() {
            ActivityPersonalData.this.finish();
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView, because the platform refuses
        // feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activitypersonaldata);
        lookSubmit=false;
        title= (MyNavigation) findViewById(R.id.personaldata_Title);
        title.setTitle("个人资料");
        bas_in = new BounceTopEnter();
        bas_out = new SlideBottomExit();
        context=this;
        myApplication= (MyApplication) getApplicationContext();
        mapToken=myApplication.getMapToken();
        // If no one is signed in this may be null, and init then leaves the name, phone and number
        // views empty.
        userInformationContent= UserInformation.getInstance().getUserInformationContent();
        customHelper=new MyCustomHelper();
        init();
    }
    private void init(){
        personaldata_userNum= (TextView) findViewById(R.id.personaldata_userNum);
        headImage= (RoundImageView) findViewById(R.id.personaldata_headImg);
        headImage.setOnClickListener(this);
        tv_UserNmae= (TextView) findViewById(R.id.personaldata_userNmae);
        tv_UserNmae.setText("");
        personalData= (MyTabButtonPlus) findViewById(R.id.personaldata_personalData);
        personalData.setOnClickListener(this);
        personalData.setTitle("手机");
        passwordModification= (MyTabButtonPlus) findViewById(R.id.personalsetting_PasswordModification);
        passwordModification.setOnClickListener(this);
        recommendationCode= (MyTabButtonPlus) findViewById(R.id.recommendationCode);
        recommendationCode.setOnClickListener(this);
        // Returns at once because the method is @Background, and the code fills in later through
        // myHandle.
        getRecommendationCode();
        tv_submit= (TextView) findViewById(R.id.personaldataSubmit);
        // The submit button starts out hidden, so initData can only run if the button is shown
        // again.
        tv_submit.setVisibility(View.GONE);
        tv_submit.setOnClickListener(this);
        personaldata_Cancellation= (RippleView) findViewById(R.id.personaldata_Cancellation);
       // Every view is filled only when signed in and user info exists. For example, uid 42 shows
       // as "jsw42", and the phone is set only when both the member and its phone are non-null.
       if (JudgeSignIn.judge(context)){
           if (userInformationContent!=null) {
               tv_UserNmae.setText(userInformationContent.getUsername());
               personaldata_Cancellation.setVisibility(View.VISIBLE);
               if (userInformationContent.getMember()!=null) {
                   if (userInformationContent.getMember().getPhone()!=null) {
                       personalData.setContent(userInformationContent.getMember().getPhone());
                   }
               }
               personaldata_userNum.setText("jsw" + userInformationContent.getUid());
               // Memory and disk caching are both skipped, so each visit fetches the current
               // avatar from the server and never a stale copy.
               Glide.with(context).load(HttpUrl.ForumDetailedHead + userInformationContent.getUid()).skipMemoryCache(true).
                       diskCacheStrategy(DiskCacheStrategy.NONE).error(R.mipmap.morenhead).placeholder(R.mipmap.morenhead).into(headImage);
           }
       }
        personaldata_Cancellation.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                final MaterialDialog dialog=new MaterialDialog(ActivityPersonalData.this);
                dialog.content("你确定要注销吗？").btnText("取消","确定").showAnim(bas_in).dismissAnim(bas_out).show();
                dialog.setOnBtnClickL(new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {    //取消
                        dialog.dismiss();
                    }
                }, new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        // The shared session state is cleared first. Other screens that read these
                        // singletons then see a signed-out user, even though this screen's own
                        // fields keep the old objects.
                        GetAuthenticationResult.getInstance().setAuthenticationResult(null);
                        UserInformation.getInstance().setUserInformationContent(null);
                        myApplication.setMapToken(null);
                        MyToken.getInstance().setMapToken(null);
                        AuthorityBean.getInstance().setAuthority(null);
                        if (UserInformation.getInstance().getUserInformationContent()==null){
                            Log.e("error","NO");
                        }
                        // Clears every value in the injected token preference file, separately
                        // from the "myToken" preferences edited below.
                        token.clear();
                        BaseDao<CompanyNameDB,String> cDao=new BaseDaoImpl<CompanyNameDB, String>(ActivityPersonalData.this,CompanyNameDB.class);
                        try {
                            cDao.getDao().deleteBuilder();
                            // Every stored company row is read and then deleted. Any database
                            // error is swallowed, so logout goes on even if this step fails.
                            List<CompanyNameDB> list=cDao.getDao().queryForAll();
                            cDao.delete(list);
                        }catch (Exception e){

                        }
                        // Only the access and refresh token keys are removed, and nothing is
                        // written until commit below.
                        SharedPreferences settings = getSharedPreferences("myToken", MODE_PRIVATE);
                        SharedPreferences.Editor editor = settings.edit();
                        editor.remove("access_token");
                        editor.remove("refresh_token");
                        myApplication.setmIMKit(null);
                        LoginSampleHelper loginSampleHelper=LoginSampleHelper.getInstance();
                        loginSampleHelper.setIMKit(null);
                        editor.commit();
                        dialog.dismiss();
                        // The screen closes one second later, after the dialog's dismiss animation
                        // has had time to play. onDestroy removes this callback if the screen is
                        // destroyed first.
                        handler.postDelayed(runnable,1000);
                    }
                });
            }
        });
    }
    @Background
    void getRecommendationCode(){
        try {
            // Uses the stored access token, or an empty string when none is stored, as the bearer
            // credential.
            fxRestClient.setBearerAuth(token.accessToken().getOr(""));
            Result<MyCode> myCodeResult=fxRestClient.getMyCode();
            // On any exception from the call or the result, only a log line is written and the
            // recommendation code view keeps whatever it had.
            myHandle(myCodeResult);
        }catch (Exception e){
            Log.e("error","Exception:"+e.getMessage());
        }
    }
    @UiThread
    void myHandle(Result<MyCode> myCodeResult){
        // Only error code 0 fills the view. Any other code leaves it unchanged and tells the user
        // nothing.
        if (myCodeResult.getErrCode()==0){
            recommendationCode.setContent(myCodeResult.getContent().getShareKey());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // When signed out, the sign-in screen opens on top of this one, and this screen stays in
        // the back stack underneath it.
        if (!JudgeSignIn.judge(this)) {
            ActivitySignIn_.intent(this).start();
        } else {
            // A sign-in made from here has set the user info since this screen was created.
            informationContent = userInformationContent = UserInformation.getInstance().getUserInformationContent();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.personaldataSubmit://提交
               initData();
                break;
            case R.id.personaldata_headImg://头像更换
                if (cameralSelectDialog==null) {
                    cameralSelectDialog = new CameralSelectDialog(this, getTakePhoto());
                    // The dialog is created once and reused, so these crop settings hold for every
                    // later pick in this screen.
                    cameralSelectDialog.setConfig(true,400,400,false);
                }
                cameralSelectDialog.show();
                break;
            case R.id.personaldata_personalData:
                final MaterialDialog dialog=new MaterialDialog(context);
                dialog.btnNum(1).content("不支持修改手机号").btnText("确定").showAnim(bas_in).dismissAnim(bas_out).show();
                dialog.setOnBtnClickL(new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                    }
                });
                break;
            case R.id.personalsetting_PasswordModification: //密码修改
                // Uses the plain class rather than a generated builder, so ActivityModifyPassword
                // is started directly.
                Intent intent=new Intent(this, ActivityModifyPassword.class);
               startActivity(intent);
                break;
            case R.id.recommendationCode: //我的推荐码
                ActivityRecommendationCode_.intent(this).start();
                break;
        }
    }
    @Background
    void submitData(){
        try {
            // The map sends phone as null, and the bearer header reads the token map captured in
            // onCreate.
            SVProgressHUD.showWithStatus(context,"加载中...");
            Map<String, String> map=new HashMap<>();
            map.put("phone",null);
            restClient.setHeader("Authorization", "bearer " + mapToken.get("access_token"));
            Result s=restClient.detail(map);
            // If anything throws, updataView is never reached, so neither the HUD dismissal nor
            // the toast happens.
            updataView(s);
        }catch (Exception e){
            Log.e("errror","Exception:"+e.getMessage());
        }


    }
    @UiThread
    void updataView(Result s){
        SVProgressHUD.dismiss(context);
        Toast.makeText(context,s.getMsg(),Toast.LENGTH_LONG).show();

    }
    //--------------头像，二维码
    @Click(R.id.pop_code_img)//点击显示Popupwindows
    void popUpWindows(){
        // The QR payload is the user number encoded as Base64 with the DEFAULT flag, which adds a
        // trailing newline. For example, "jsw42" becomes "anN3NDI=" plus a newline, drawn as a
        // 500×500 code.
        final String iid="jsw"+informationContent.getUid();
       // The avatar bitmap is cached in the GetHeadBitmap singleton after the first successful
       // load, so later taps build the QR at once without a network fetch.
       if (GetHeadBitmap.getInstance().getHeadBitmap()==null){
           Glide.with(this).load(HttpUrl.ForumDetailedHead+userInformationContent.getUid()).asBitmap().into(new SimpleTarget<Bitmap>() {
               @Override
               public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                   // 以头像为中心生成二维码
                   mBitmaps=CodeUtils.createImage(Base64.encodeToString(iid.getBytes(), Base64.DEFAULT),500,500,resource);
                   setPopUpWidows();
                   GetHeadBitmap.getInstance().setHeadBitmap(resource);
               }

               @Override
               public void onLoadFailed(Exception e, android.graphics.drawable.Drawable errorDrawable) {
                   // When the avatar fails to load, the QR is drawn with no center image and
                   // nothing is cached, so the next tap tries the download again.
                   mBitmaps=CodeUtils.createImage(Base64.encodeToString(iid.getBytes(), Base64.DEFAULT),500,500,null);
                   setPopUpWidows();
               }
           });
       }else {
           mBitmaps=CodeUtils.createImage(Base64.encodeToString(iid.getBytes(), Base64.DEFAULT),500,500,GetHeadBitmap.getInstance().getHeadBitmap());
           setPopUpWidows();
       }
    }

    public void setPopUpWidows(){
        ByteArrayOutputStream baos=new ByteArrayOutputStream();
        // PNG is lossless, so the quality value has no effect. The bytes are kept in bytess for
        // the Glide load below.
        mBitmaps.compress(Bitmap.CompressFormat.PNG,100,baos);
        bytess=baos.toByteArray();
        // A new popup is built on every call, and the field then refers only to the newest one.
        popupWindow = new BasePopupWindow(this);
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.more_popwindows, null);
        popupWindow.setContentView(contentView);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        // 设置非PopupWindow区域可触摸 outside touchable
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set so that outside touches and the back key can dismiss the
        // popup on older platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.im__code_Popupwindow);
        ImageView code_img= (ImageView) contentView.findViewById(R.id.code_number_img);
        RoundImageView head_imgs= (RoundImageView) contentView.findViewById(R.id.pop_user_head_img);
        TextView tv_pop_userName= (TextView) contentView.findViewById(R.id.pop_user_name);
        TextView tv_pop_userNumber= (TextView) contentView.findViewById(R.id.pop_user_number);
        ImageView close= (ImageView) contentView.findViewById(R.id.close_popupwidnows);
        Glide.with(context).load(HttpUrl.ForumDetailedHead + informationContent.getUid()).skipMemoryCache(true).
                diskCacheStrategy(DiskCacheStrategy.NONE).error(R.drawable.jiushangquanbg).placeholder(R.drawable.jiushangquanbg).into(head_imgs);
        tv_pop_userName.setText(userInformationContent.getUsername());
        tv_pop_userNumber.setText("jsw"+informationContent.getUid());
        Glide.with(this).load(bytess).error(R.mipmap.morentupian).placeholder(R.mipmap.morentupian)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .animate(R.anim.item_alpha_in) //设置动画
                .thumbnail(0.1f).centerCrop().into(code_img);
        // The popup fills the screen, and the close icon dismisses it through the field, which at
        // that point refers to this same popup.
        popupWindow.showAtLocation(contentView, Gravity.CENTER_HORIZONTAL, 0, 0);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow!=null) {
                    popupWindow.dismiss();
                }
            }
        });

    }
    private void initData(){
        SVProgressHUD.showWithStatus(context,"加载中...");

        // The body is built from this map and posted as JSON. The Authorization header comes from
        // the getHeaders override below, not from the body.
        Map<String, String> map=new HashMap<>();
        map.put("phone",null);
        map.put("birthday","00:00:00");
        JSONObject jsonObject=new JSONObject(map);
        JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(com.android.volley.Request.Method.POST, "https://api.vintners.example/api/user/detail", jsonObject, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                SVProgressHUD.dismiss(context);
                try {
                    // On success, UserInformationService starts so the stored user info can be
                    // reloaded, and then the screen finishes. If the response has no "msg", finish
                    // has already run and only the toast is skipped.
                    Intent intent=new Intent(ActivityPersonalData.this, UserInformationService.class);
                    startService(intent);
                    finish();
                    Toast.makeText(context,response.getString("msg"),Toast.LENGTH_LONG).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley failure, whether network or HTTP error, shows the same retry message
                // and hides the HUD.
                Toast.makeText(context,"修改失败，请重试。",Toast.LENGTH_LONG).show();
                SVProgressHUD.dismiss(context);

            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> mapS=new HashMap<>();
                mapS.put("Authorization", "bearer " + mapToken.get("access_token"));
                return mapS;
            }
        };
        SingleVolleyRequestQueue.getInstance(getApplication()).addToRequestQueue(jsonObjectRequest);

    }
    /**
     * A bottom sheet with camera, album and cancel buttons. It shows itself inside the constructor
     * and, as an inner class, uses the activity's customHelper and getTakePhoto.
     */
    public class PopupWindows extends PopupWindow {

        public PopupWindows(Context mContext, View parent) {

            View view = View
                    .inflate(mContext, R.layout.item_popupwindow, null);
            view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));
            LinearLayout ll_popup = (LinearLayout) view
                    .findViewById(R.id.ll_popup);
            ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext,R.anim.push_bottom_in_2));
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            setFocusable(true);
            setOutsideTouchable(true);
            setContentView(view);
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            update();

            Button bt1 = (Button) view
                    .findViewById(R.id.item_popupwindows_camera);
            Button bt2 = (Button) view
                    .findViewById(R.id.item_popupwindows_Photo);
            Button bt3 = (Button) view
                    .findViewById(R.id.item_popupwindows_cancel);
            bt1.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // 拍照
                    customHelper.onClick(1, getTakePhoto(),1, true, 400, 400);
                    dismiss();
                }
            });
            bt2.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // 相册选择图片

                    customHelper.onClick(2, getTakePhoto(),1, true, 400, 400);
                    dismiss();
                }
            });
            bt3.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dismiss();
                }
            });

        }
    }
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Background
    void uploadUserHeadImgs() {
        // A null file goes to initHeadImg as a null result, and that path shows the "no avatar
        // chosen" dialog without any network call.
        if (files==null){
            initHeadImg(null);
        }else {
            restClient.setHeader("Authorization", "bearer " + mapToken.get("access_token"));
            try{
                // The picked file is sent as a Spring FileSystemResource, with the same bearer
                // header as the other requests.
                initHeadImg(restClient.upHeadObject(new FileSystemResource(files)));
            }catch (Exception e){
                // The server did not take the avatar: initHeadImg shows the server's avatar again
                // in place of the preview, and says the change failed.
                Result failed=new Result();
                failed.setMsg("修改失败，请重试。");
                initHeadImg(failed);
            }
        }
    }

    @UiThread
    void initHeadImg(Result s){
        // A null result means no file was chosen. The method returns early, so no toast or avatar
        // reload happens.
        if (s==null){
            final NormalDialog dialog=new NormalDialog(context);
            dialog.content("您还没有选择头像。").btnNum(1).btnText("确认").showAnim(bas_in).dismissAnim(bas_out).show();
            dialog.setOnBtnClickL(new OnBtnClickL() {
                @Override
                public void onBtnClick() {
                    dialog.dismiss();
                }
            });
            return;
        }
        if (userInformationContent!=null){
            // The avatar is reloaded from the server with caching off, so a successful upload
            // replaces the local preview. DownImgAsyncTask is then started with the same avatar
            // address.
            Glide.with(context).load(HttpUrl.ForumDetailedHead+informationContent.getUid()).skipMemoryCache(true).
                    diskCacheStrategy(DiskCacheStrategy.NONE).error(R.mipmap.morenhead).placeholder(R.mipmap.morenhead).into(headImage);
            DownImgAsyncTask downImgAsyncTask=new DownImgAsyncTask();
            downImgAsyncTask.execute(HttpUrl.ForumDetailedHead+ userInformationContent.getUid());
        }
        Toast.makeText(context,s.getMsg(),Toast.LENGTH_LONG).show();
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
        // takeCancel and takeFail only hand off to the base class. Only a successful pick leads to
        // an upload.
        showImg(result.getImages());

    }
    private void showImg(ArrayList<TImage> images) {

        // Only the first image's compressed path is used. An empty list leaves the avatar and the
        // files field unchanged.
        if ((images.size()>0)){
            // The decoded file is shown at once as a preview before the upload finishes, and
            // initHeadImg later loads the server's avatar in its place.
            Bitmap bmp= BitmapFactory.decodeFile(images.get(0).getCompressPath());
            headImage.setImageBitmap(bmp);
            files = new File(images.get(0).getCompressPath());
            uploadUserHeadImgs();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the logout's delayed finish, so it cannot run after the screen is gone.
        handler.removeCallbacks(runnable);
    }
}
