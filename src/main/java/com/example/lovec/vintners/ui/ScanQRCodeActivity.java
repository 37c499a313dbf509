/*
 * Runs a camera QR scanner and handles each decoded text according to the mode in status. status
 * comes from the launching intent and is changed by the four bottom tabs. The scanner fragment is
 * attached only while camera permission is held; cameraTask requests it, and EasyPermissions calls
 * cameraTask again once it is granted. Mode 0 asks the user to authorise a login, posts the code's
 * aid from a background thread and shows the reply on the UI thread. Modes 1 and 2 pass the parsed
 * code to register and cloud-login helpers, mode 3 opens a contact profile, and mode 101 sends
 * long numeric codes to an audit screen. Text that cannot be parsed falls back to opening an http
 * link or showing the raw text in ScanQRCodeResultActivity.
 */
package com.example.lovec.vintners.ui;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.example.base_library.http.HttpUrl;
import com.example.control_library.MyTabButton;
import com.example.control_library.SVProgressHUD.SVProgressHUD;
import com.example.data_library.JudgeSignIn;
import com.example.data_library.PromptLogin;
import com.example.lovec.vintners.MyApplication;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.entity.ScanQRCodeCloudLogin;
import com.example.lovec.vintners.json.CloudLogin;
import com.example.lovec.vintners.json.ResultQRCode;
import com.example.lovec.vintners.json.ScanQRCode;
import com.example.lovec.vintners.myinterface.RestClient;
import com.example.lovec.vintners.myinterface.Token_;
import com.example.lovec.vintners.tool.GetTime;
import com.example.lovec.vintners.tool.ImageUtil;
import com.flyco.animation.BaseAnimatorSet;
import com.flyco.animation.BounceEnter.BounceTopEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.google.gson.Gson;
import com.evronia.contact.ContactProfileActivity_;
import com.solnevan.entity.Result;
import com.solnevan.entity.ScanQRCodeRegister;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.androidannotations.rest.spring.annotations.RestService;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

@EActivity(R.layout.activity_scan_qr_code)
public class ScanQRCodeActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks  {


    /**
     * Request code that ties the album picker in openAlbum to its result in onActivityResult.
     */
    private static final int REQUEST_IMAGE = 4098;

    private CaptureFragment captureFragment;

    @Extra
    String companyId;

    @ViewById(R.id.sqr_activity)
    MyTabButton mt_activity;

    @ViewById(R.id.sqr_register)
    MyTabButton mt_register;

    @ViewById(R.id.sqr_signin)
    MyTabButton mt_signin;

    @ViewById(R.id.sqr_friend_add)
    MyTabButton mt_friend_add;

    @ViewById(R.id.bottom_navigation)
    LinearLayout bottom_navigation;

    /**
     * The pattern must match the whole string and allows zero digits. For example, "12345678" and
     * "" both return true, while "12a" returns false.
     */
    public boolean isNumeric(String str){
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if( !isNum.matches() ){
            return false;
        }
        return true;
    }


    /**
     * setButtonColor reads status, so the status extra must already be set when views are ready;
     * cameraTask then attaches the scanner or asks for permission.
     */
    @AfterViews
    void initViews () {
        setButtonColor();
        cameraTask();
    }


    /**
     * The empty handler still makes the mask clickable, so taps on it are consumed and do not
     * reach the views beneath it.
     */
    @Click(R.id.mask)
    void myClick () {
    }

    /**
     * Picks an image from any app that can open image content; the chosen image is handled in
     * onActivityResult under REQUEST_IMAGE.
     */
    @Click(R.id.openAlbum)
    void openAlbum() {
        // 打开手机中的相册
        Intent innerIntent = new Intent(Intent.ACTION_GET_CONTENT);
        innerIntent.addCategory(Intent.CATEGORY_OPENABLE);
        innerIntent.setType("image/*");
        startActivityForResult(innerIntent, REQUEST_IMAGE);
    }

    @Click(R.id.mp_back)
    void myBack () {
        finish();
    }

    /**
     * Called by the scanner with the decoded text. The loading HUD is shown first, so each branch
     * that ends the flow dismisses it, and mode 0 keeps it until the dialog or refreshQRCode
     * closes it. Any exception while parsing or decoding, such as JSON that does not fit, a
     * non-numeric datetime in Long.valueOf, or bad Base64, drops into the fallback in the catch
     * block.
     */
    CodeUtils.AnalyzeCallback analyzeCallback = new CodeUtils.AnalyzeCallback() {
        @Override
        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
            SVProgressHUD.showWithStatus(ScanQRCodeActivity.this, "加载中...");
            try{
                Gson gson = new Gson();
                    switch (status){
                        case 0:
                            ScanQRCode scanQRCode = gson.fromJson(result, ScanQRCode.class);
                            // The code is accepted while the current timestamp has not passed its
                            // datetime. For example, now 100 and datetime 120 open the authorise
                            // dialog, while now 130 shows the expired dialog.
                            if ((GetTime.timeStamp() <= Long.valueOf(scanQRCode.getDatetime()))) {
                                popDialogs(scanQRCode.getAid());
                            }else {
                                popDialog(ScanQRCodeActivity.this);
                                SVProgressHUD.dismiss(ScanQRCodeActivity.this);
                            }
                            break;
                        case 1:
                            Result result1 = gson.fromJson(result, Result.class);
                           // The company field is Base64 text; its decoded form becomes the
                           // companyId query parameter, and the current access token is sent with
                           // the request.
                           String decodedString1 =new String(android.util.Base64.decode(result1.getCompany(), android.util.Base64.DEFAULT));
                            Map<String, String> map1 = new HashMap<>();
                            // This branch does not dismiss the HUD here.
                            ScanQRCodeRegister.getAboutfacepost(ScanQRCodeActivity.this, "http://api.app-server.example" + HttpUrl.Aboutfacepost + "?companyId=" + decodedString1, map1,MyApplication.getInstance().getMapToken().get("access_token"));
                            break;
                        case 2 :
                            SVProgressHUD.dismiss(ScanQRCodeActivity.this);
                            // The target URL and sessionId both come from the scanned code, and
                            // the user's access token is added to the form fields.
                            CloudLogin cloudLogin = gson.fromJson(result,  CloudLogin.class);
                            Map<String, String> map = new HashMap<>();
                            map.put("sessionId", cloudLogin.getSessionId());
                            map.put("token", MyApplication.getInstance().getMapToken().get("access_token"));
                            ScanQRCodeCloudLogin.cloudLogin(ScanQRCodeActivity.this, cloudLogin.getUrl(), map);
                            break;
                        case 3:
                            // Friend-adding needs a signed-in user; otherwise the HUD is closed
                            // and a login prompt is shown.
                            if(JudgeSignIn.judge(ScanQRCodeActivity.this)){
                                // The whole scan is Base64-decoded; a decoded value containing
                                // "jsw" is used as the contact's user id, and any other result
                                // shows the raw, undecoded text.
                                String decodedString =new String(android.util.Base64.decode(result.toString(), android.util.Base64.DEFAULT));
                                if(decodedString.contains("jsw")){
                                    ContactProfileActivity_.intent(ScanQRCodeActivity.this).userId(decodedString).appKey("YOUR_OPENIM_APP_KEY").type("ContactProfileFragment").start();
                                    finish();
                                }else{
                                    ScanQRCodeResultActivity_.intent(ScanQRCodeActivity.this).content(result).start();
                                    finish();
                                }
                            }else {
                                SVProgressHUD.dismiss(ScanQRCodeActivity.this);
                                PromptLogin.popUpLoding(ScanQRCodeActivity.this);
                            }
                            break;
                        case 101:
                            SVProgressHUD.dismiss(ScanQRCodeActivity.this);
                            // Only digit strings of length 8 or more open the audit screen. For
                            // example, "12345678" goes to audit, while "1234" and "ab12" go to the
                            // plain result screen.
                            if(isNumeric(result.toString())){
                                if(result.length() >= 8){
                                    AuditScanQRActivity_.intent(ScanQRCodeActivity.this).url(result.toString()).start();
                                    finish();
                                }else {
                                    ScanQRCodeResultActivity_.intent(ScanQRCodeActivity.this).content(result).start();
                                    finish();
                                }

                            }else {
                                ScanQRCodeResultActivity_.intent(ScanQRCodeActivity.this).content(result).start();
                                finish();
                            }
                            break;
                        default:
                            break;
                    }

            }catch (Exception e){
                SVProgressHUD.dismiss(ScanQRCodeActivity.this);
                // Text containing "http" is offered to a browser; if no app accepts the view
                // intent, startActivity throws and the raw text is shown instead.
                if(result.contains("http")){
                    try {
                        Uri content_url = Uri.parse(result);
                        Intent in = new Intent();//申明意图（Intent）对象
                        in.setAction(Intent.ACTION_VIEW);//设置动作为查看（VIEW）
                        in.setData(content_url);//设置要浏览的网址
                        startActivity(in);//启动该意图
                        finish();
                    }catch (Exception e1){
                        ScanQRCodeResultActivity_.intent(ScanQRCodeActivity.this).content(result).start();
                        finish();
                    }

                }else {
                    ScanQRCodeResultActivity_.intent(ScanQRCodeActivity.this).content(result).start();
                    finish();
                }


            }

        }

        @Override
        public void onAnalyzeFailed() {
            Toast.makeText(ScanQRCodeActivity.this, "二维码扫描失败。", Toast.LENGTH_LONG).show();
            finish();
        }
    };

    /**
     * The bitmap read here is only recycled, while decoding works from the file path that
     * ImageUtil resolves; failing to load the image or resolve it lands in the catch block, which
     * shows the same toast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE && data != null) {
            Uri uri = data.getData();
            ContentResolver cr = this.getContentResolver();
            Bitmap mBitmap;
            try {
                mBitmap = MediaStore.Images.Media.getBitmap(cr, uri);
                CodeUtils.analyzeBitmap(ImageUtil.getImageAbsolutePath(this, uri), new CodeUtils.AnalyzeCallback() {
                    @Override
                    public void onAnalyzeSuccess(Bitmap mBitmap, String result) {}

                    @Override
                    public void onAnalyzeFailed() {
                        Toast.makeText(ScanQRCodeActivity.this, "解析二维码失败", Toast.LENGTH_LONG).show();
                    }
                });
                if (mBitmap != null) {
                    mBitmap.recycle();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(ScanQRCodeActivity.this, "解析二维码失败", Toast.LENGTH_LONG).show();
            }

        }
    }

    @RestService
    RestClient restClient;

    /**
     * Runs off the UI thread; the bearer token comes from the preferences with an empty-string
     * default, and any failure passes null so refreshQRCode reports it.
     */
    @Background
    void submitQRCode (String aid) {

        try {
            restClient.setBearerAuth(token.accessToken().getOr(""));

            this.refreshQRCode(restClient.submitQRCode(aid));

        } catch (Exception e) {
            e.printStackTrace();
            this.refreshQRCode(null);

        }

    }

    @Pref
    Token_ token;

    /**
     * Posted back to the UI thread; it closes the HUD left open since the scan, and then shows
     * either the server message or a retry message. Both outcomes finish the activity.
     */
    @UiThread
    void refreshQRCode(ResultQRCode resultQRCode) {
        SVProgressHUD.dismiss(ScanQRCodeActivity.this);
        if (resultQRCode != null) {
            Toast.makeText(ScanQRCodeActivity.this, resultQRCode.getMsg(), Toast.LENGTH_LONG).show();
            finish();
        } else {
            Toast.makeText(ScanQRCodeActivity.this, "授权失败请重试.", Toast.LENGTH_LONG).show();
            finish();

        }
    }

    /**
     * Current mode: 0, 1, 2 and 3 match the four bottom tabs, and 101 is a plain scan that hides
     * the tab bar. It is read at decode time, so switching tabs changes how the next scan is
     * handled.
     */
    @Extra
    Integer status;

    /**
     * Marks the chosen tab with its red icon and red colour and greys the others with rgb(149,
     * 149, 149); mode 101 hides the tab bar instead, and unknown values leave the views unchanged.
     */
    void setButtonColor () {
        switch (status){
            case 0:
                mt_activity.setImgeView(R.drawable.hd_red);
                mt_register.setImgeView(R.drawable.qiandao);
                mt_signin.setImgeView(R.drawable.cloudlogin_gray);
                mt_friend_add.setImgeView(R.drawable.friend_add_gray);
                mt_activity.setViewColorRed();
                mt_register.setViewColor(Color.rgb(149, 149, 149));
                mt_signin.setViewColor(Color.rgb(149, 149, 149));
                mt_friend_add.setViewColor(Color.rgb(149, 149, 149));

                break;
            case 1:
                mt_activity.setImgeView(R.drawable.hd_gray);
                mt_register.setImgeView(R.drawable.qiandao_red);
                mt_signin.setImgeView(R.drawable.cloudlogin_gray);
                mt_friend_add.setImgeView(R.drawable.friend_add_gray);
                mt_activity.setViewColor(Color.rgb(149, 149, 149));
                mt_register.setViewColorRed();
                mt_signin.setViewColor(Color.rgb(149, 149, 149));
                mt_friend_add.setViewColor(Color.rgb(149, 149, 149));
                break;
            case 2:
                mt_activity.setImgeView(R.drawable.hd_gray);
                mt_register.setImgeView(R.drawable.qiandao);
                mt_signin.setImgeView(R.drawable.cloudlogin_red);
                mt_friend_add.setImgeView(R.drawable.friend_add_gray);
                mt_activity.setViewColor(Color.rgb(149, 149, 149));
                mt_signin.setViewColorRed();
                mt_register.setViewColor(Color.rgb(149, 149, 149));
                mt_friend_add.setViewColor(Color.rgb(149, 149, 149));
                break;
            case 3:
                mt_activity.setImgeView(R.drawable.hd_gray);
                mt_register.setImgeView(R.drawable.qiandao);
                mt_signin.setImgeView(R.drawable.cloudlogin_gray);
                mt_friend_add.setImgeView(R.drawable.friend_add_light);
                mt_register.setViewColor(Color.rgb(149, 149, 149));
                mt_signin.setViewColor(Color.rgb(149, 149, 149));
                mt_activity.setViewColor(Color.rgb(149, 149, 149));
                mt_friend_add.setViewColorRed();
                break;
            case 101:
                bottom_navigation.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }


    /**
     * Maps each tab to its mode: activity 0, register 1, cloud-login 2, friend-add 3. The scanner
     * is not restarted.
     */
    @Click({R.id.sqr_signin,R.id.sqr_activity,R.id.sqr_register,R.id.sqr_friend_add})
    void select(View view){
        switch (view.getId()){
            case R.id.sqr_signin:
                status = 2;
                setButtonColor ();
                break;
            case R.id.sqr_activity:
                status = 0;
                setButtonColor ();
                break;
            case R.id.sqr_register:
                status = 1;
                setButtonColor ();
                break;
            case R.id.sqr_friend_add:
                status = 3;
                setButtonColor ();
                break;
            default:
                break;
        }
    }

    /**
     * Expired-code dialog: the first button only closes the dialog and leaves the scanner screen
     * open, while the second also finishes the activity.
     */
    public void popDialog(Context context) {

        BaseAnimatorSet bas_in = new BounceTopEnter();
        BaseAnimatorSet bas_out = new SlideBottomExit();
        final MaterialDialog dialog = new MaterialDialog(context);
        dialog
                .content("二维码已过期请重新刷新网页。")//
                .btnText("重扫", "退出")//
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
                        finish();
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Authorise dialog: cancel closes the HUD opened in the scan callback, and confirm starts the
     * background submit while the HUD stays up until refreshQRCode.
     */
    public void popDialogs(final String aid) {

        BaseAnimatorSet bas_in = new BounceTopEnter();
        BaseAnimatorSet bas_out = new SlideBottomExit();
        final MaterialDialog dialog = new MaterialDialog(this);
        dialog
                .content("是否授权登录？")//
                .btnText("取消", "确定")//
                .showAnim(bas_in)
                .dismissAnim(bas_out)//
                .show();

        dialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        SVProgressHUD.dismiss(ScanQRCodeActivity.this);
                        dialog.dismiss();
                    }
                },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        submitQRCode(aid);
                        dialog.dismiss();
                    }
                });
    }


    public static final int REQUEST_CAMERA_PERM = 101;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Lets EasyPermissions route the result to the callbacks below and to the annotated
        // cameraTask.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Left empty because a granted camera request already runs cameraTask through its annotation.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A permanent denial can only be undone in system settings, so the settings dialog is
        // shown; an ordinary denial does nothing further.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    @AfterPermissionGranted(REQUEST_CAMERA_PERM)
    public void cameraTask() {
        if (EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
            // Have permission, do the thing!
            if (captureFragment == null) {
                captureFragment = new CaptureFragment();
            }
            CodeUtils.setFragmentArgs(captureFragment, R.layout.my_camera);
            captureFragment.setAnalyzeCallback(analyzeCallback);
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_my_container, captureFragment).commit();
        } else {
            EasyPermissions.requestPermissions(this, "需要请求camera权限", REQUEST_CAMERA_PERM, Manifest.permission.CAMERA);
        }
    }

}
