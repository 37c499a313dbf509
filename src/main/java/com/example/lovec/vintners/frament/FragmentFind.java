/*
 * Routes taps on this discovery screen to feature activities, sending users who are not signed in
 * to the login prompt instead. On view setup it fills the shared GetAuthenticationResult holder in
 * the background if that holder is empty, and reads two first-visit flags from the "conf_product"
 * preferences. The quotation button reuses the cached result when its content status is 1.
 * Otherwise it fetches again on a background thread and hands the result to the UI thread, where
 * judeg picks the next screen. The part-time button first assembles a location map with city,
 * latitude and longitude from the MyLocation singleton, the location preferences or a fresh GPS
 * callback.
 */
package com.example.lovec.vintners.frament;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.widget.Toast;

import com.example.base_library.authority.authent.Authentication;
import com.example.base_library.authority.authent.AuthenticationResult;
import com.example.base_library.authority.authent.GetAuthenticationResult;
import com.example.base_library.token.MyToken;
import com.example.base_library.userInfo.UserInformation;
import com.example.base_library.userInfo.user.UserInformationContent;
import com.example.control_library.MyLocationListener;
import com.example.control_library.ObtainGps;
import com.example.control_library.SVProgressHUD.SVProgressHUD;
import com.example.data_library.JudgeSignIn;
import com.example.data_library.MyLocation;
import com.example.data_library.PromptLogin;
import com.example.lovec.vintners.MyApplication;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.json.Result;
import com.example.lovec.vintners.method.FindItemContent;
import com.example.lovec.vintners.myinterface.LocationListener_;
import com.example.lovec.vintners.myinterface.OfferRestClient;
import com.example.lovec.vintners.myinterface.Token_;
import com.example.lovec.vintners.service.GetAuthenticationInfoService_;
import com.example.lovec.vintners.sql.DatabaseHelper;
import com.example.lovec.vintners.ui.product.ProductActivity;
import com.example.lovec.vintners.ui.product.ProductGuideView;
import com.example.lovec.vintners.ui.product.QiuZHiGuideView;
import com.example.lovec.vintners.ui.quotation_system.ActivityCredit_;
import com.example.lovec.vintners.ui.quotation_system.ActivityQuotationSystemAuthentication_;
import com.example.lovec.vintners.ui.quotation_system.PriceModelActivity_;
import com.flyco.animation.BaseAnimatorSet;
import com.flyco.animation.BounceEnter.BounceTopEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.j256.ormlite.dao.Dao;
import com.solnevan.ui.RecruitActivity_;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.androidannotations.ormlite.annotations.OrmLiteDao;
import org.androidannotations.rest.spring.annotations.RestService;

/**
 * @ClassName FragmentFind
 * @Description 发现界面
 */
@EFragment(R.layout.fragmentfind)
public class FragmentFind extends Fragment {
    /**
     * Supplies the access token that is set as bearer auth on every offerRestClient call.
     */
    @Pref
    Token_ token;

    /**
     * Caches city, latitude, longitude, province and district so the part-time flow can skip GPS
     * when MyLocation holds no usable map.
     */
    @Pref
    LocationListener_ location;
    public Result<Authentication> authentication;
    @RestService
    OfferRestClient offerRestClient;
    MyApplication myApplication;
    @OrmLiteDao(helper = DatabaseHelper.class)
    Dao<FindItemContent, Integer> itemDao;
    List<FindItemContent> list = new ArrayList<>();
    //第一次进入产品代理界面
    private boolean isFirst;
    /**
     * Like isFirst, it is reread from preferences on each click, so this field only matters
     * between reads.
     */
    private boolean isQiuZhiFirst;
    /**
     * Assigned in initViews; the click handlers dereference it, so they rely on initViews having
     * run first.
     */
    private SharedPreferences mSharedPreferences;

    /**
     * AndroidAnnotations runs this after the layout is injected, which is before any click handler
     * can fire.
     */
    @AfterViews
    void initViews() {
        if (JudgeSignIn.judge(getContext
                ())) {
            UserInformationContent informationContent = UserInformation.getInstance().getUserInformationContent();
            if (informationContent.getUsername().equals("demo_user_a") || informationContent.getUsername().equals("demo_user_b") || informationContent.getUsername().equals("demo_user_c")) {
            }
        }
        /** 获取报价体系信息并存入GetAuthenticationResult中**/
        if (GetAuthenticationResult.getInstance().getAuthenticationResult() == null) {
            // Runs only while the holder is empty; it needs a stored token and swallows errors, so
            // the holder can still be null afterwards.
            getAuthenticationInformation();
            GetAuthenticationInfoService_.intent(getActivity()).getAuthenticationInfo().start();
        }

        /** 从SharedPreferences中获取产品代理第一次进入的boolean值**/
        mSharedPreferences = getActivity().getSharedPreferences("conf_product",
                Context.MODE_PRIVATE);
        // Defaulting to true makes a fresh install, with no stored key, count as a first visit.
        isFirst = mSharedPreferences.getBoolean("first_in", true);
        isQiuZhiFirst = mSharedPreferences.getBoolean("qiuzhi_first_in", true);

        if (Integer.valueOf(Build.VERSION.SDK_INT) <= 18) {
        }
    }

    /**
     * 获取intent
     *
     * @param activityName
     * @return
     */
    public Intent getStartActivityIntent(String activityName) {
        // Targets the activity by class name only, so an absent class shows up only as
        // ActivityNotFoundException when the intent is started.
        Intent intent = new Intent();
        intent.setClassName(getActivity(), activityName);
        return intent;
    }

    //跳转到商城界面
    @Click({R.id.find_liquor_mall_back, R.id.find_liquor_mall_btn})
    void liquorMall() {
        // Among signed-in users, only the three listed usernames reach the mall; everyone else
        // gets the notOpen dialog.
        if (JudgeSignIn.judge(getActivity())) {
            Intent intent;

            UserInformationContent informationContent = UserInformation.getInstance().getUserInformationContent();
            if (informationContent.getUsername().equals("demo_user_a") || informationContent.getUsername().equals("demo_user_b") || informationContent.getUsername().equals("demo_user_c")) {
                intent = getStartActivityIntent("com.example.liquormall.ShoppMallActivity");

                try {
                    startActivityForResult(intent, 1);
                } catch (ActivityNotFoundException e) {
                    // If the mall activity is absent, the error is only printed and the tap has no
                    // visible effect.
                    e.printStackTrace();
                }
            } else {
                notOpen();
            }
        } else {
            PromptLogin.popUpLoding(getActivity());
        }

    }

//帮买帮锐

    @Click({R.id.find_bm_back, R.id.find_bm_btn})
    void setQuotationTransaction() {
        AuthenticationResult result = GetAuthenticationResult.getInstance().getAuthenticationResult();
        if (JudgeSignIn.judge(getActivity())) {
            // Status 1 goes straight to the price model screen; a null result, null content or any
            // other status shows the HUD and refetches, and showAuthentication later dismisses
            // that HUD.
            if (result == null || result.getContent() == null || result.getContent().getStatus() != 1) {
                /** 从服务器获取报价信息**/
                SVProgressHUD.showWithStatus(getActivity(), "加载中...");
                getAuthentication();
            } else {
                PriceModelActivity_.intent(FragmentFind.this).start();
            }
        } else {
            PromptLogin.popUpLoding(getActivity());
        }
    }

    @Background
    void getAuthentication() {
        try {
            // Runs off the UI thread; any exception, network failure included, is logged and
            // reported as null so the HUD is still dismissed on the UI thread.
            offerRestClient.setBearerAuth(token.accessToken().getOr(""));
            AuthenticationResult result = offerRestClient.uploadAuthenticationData();
            showAuthentication(result);
        } catch (Exception e) {
            Log.e("errror", "Exception:" + e.getMessage());
            showAuthentication(null);
        }
    }

    /**
     * Touches the HUD, Toast and activity starts, so it must run on the UI thread. A non-null
     * result is cached first, so a later tap with status 1 skips the network.
     */
    @UiThread
    void showAuthentication(AuthenticationResult result) {
        SVProgressHUD.dismiss(getActivity());
        if (result != null) {
            GetAuthenticationResult.getInstance().setAuthenticationResult(result);
            judeg(result);
        } else {
            Toast.makeText(getContext(), "获取报价信息有误，请重试。", Toast.LENGTH_SHORT).show();
        }
    }

    //跳转到产品代理界面
    @Click({R.id.find_pa_back, R.id.find_pa_btn})
    void productAgent() {
        // Reading the flag again on each tap keeps it current. commit writes synchronously before
        // the guide starts, so a quick second tap already sees false.
        isFirst = mSharedPreferences.getBoolean("first_in", true);

        // On the first tap the key is absent, so the flag is true, false is stored and
        // ProductGuideView opens; on every later tap ProductActivity opens.
        if (isFirst) {
            /** 没有第一次进入产品代理，第一次进入是显示出此界面，并保存一个boolean值，然后再产品代理界面就不显示此界面了**/
            Intent intent;
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putBoolean("first_in", false);
            editor.commit();

            intent = new Intent(getActivity(), ProductGuideView.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), ProductActivity.class);
            startActivity(intent);
        }

    }

    @Click({R.id.find_jw_back, R.id.find_jw_btn})
    void jobWanted() {
        isQiuZhiFirst = mSharedPreferences.getBoolean("qiuzhi_first_in", true);

        // The guide is shown once regardless of sign-in; the sign-in check applies only on later
        // taps, which open RecruitActivity with tag 0.
        if (isQiuZhiFirst) {
            Intent intent;
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putBoolean("qiuzhi_first_in", false);
            editor.commit();
            intent = new Intent(getActivity(), QiuZHiGuideView.class);
            startActivity(intent);
        } else {
            if (JudgeSignIn.judge(getActivity())) {
                RecruitActivity_.intent(FragmentFind.this.getContext()).tag(0).start();
            } else {
                PromptLogin.popUpLoding(getActivity());
            }
        }

    }

    //跳转到积分商城
    @Click({R.id.find_im_back, R.id.find_im_btn})
    void integralMall() {
        if (JudgeSignIn.judge(getActivity())) {
            ActivityCredit_.intent(FragmentFind.this).start();
        } else {
            PromptLogin.popUpLoding(getActivity());
        }
    }

    //点击兼职安防
    @Click({R.id.find_coming_back, R.id.find_coming_btn})
    void clickMalls() {
        // Requires both a signed-in user and a non-null token map; otherwise the login prompt is
        // shown.
        if (JudgeSignIn.judge(getActivity()) && MyToken.getInstance().getMapToken() != null) {
            //如果获取使用MyLocation设置的数据，如果获取不到则使用存入Preference中的数据
            if (MyLocation.getInstance().getMapLocation() == null || !MyLocation.getInstance().getMapLocation().containsKey("lontitude") || !MyLocation.getInstance().getMapLocation().containsKey("latitude") || !MyLocation.getInstance().getMapLocation().containsKey("city")) {
                if (location.city().getOr("").equals("") || location.lontitude().getOr("").equals("") || location.latitude().getOr("").equals("")) {
                    //获取系统位置信息
                    SVProgressHUD.showWithStatus(getActivity(), "加载中...");
                    // The callback dismisses the HUD and stores the map. It opens the part-time
                    // screen only when all three keys are present; otherwise nothing further
                    // happens.
                    new MyLocationListener(new ObtainGps() {
                        @Override
                        public void getGps(Map<String, Object> map) {
                            SVProgressHUD.dismiss(getActivity());
                            MyLocation.getInstance().setMapLocation(map);
                            if (MyLocation.getInstance().getMapLocation() != null && MyLocation.getInstance().getMapLocation().containsKey("lontitude") && MyLocation.getInstance().getMapLocation().containsKey("latitude") && MyLocation.getInstance().getMapLocation().containsKey("city")) {
                                infoParTimeStaff();
                            }

                        }
                    });
                } else {
                    try{
                        // The keys, including the spelling "lontitude", must match the ones
                        // checked above, or the next tap falls through to GPS again.
                        Map<String, Object> map = new HashMap<>();
                        map.put("city",location.city().getOr(""));
                        map.put("latitude",location.latitude().getOr(""));
                        map.put("lontitude",location.lontitude().getOr(""));
                        MyLocation.getInstance().setMapLocation(map);
                        infoParTimeStaff();
                    }catch (Exception e){

                    }
                }
            } else {
                // Clears the preferences and rewrites them from the singleton. Each value is cast
                // to String, so a non-String value throws ClassCastException; apply saves
                // asynchronously.
                location.clear();
                location.edit().city().put((String) MyLocation.getInstance().getMapLocation().get("city")).latitude().put((String) MyLocation.getInstance().getMapLocation().get("latitude")).lontitude().put((String) MyLocation.getInstance().getMapLocation().get("lontitude")).province().put((String) MyLocation.getInstance().getMapLocation().get("province"))
                        .district().put((String) MyLocation.getInstance().getMapLocation().get("district")).apply();
                infoParTimeStaff();
            }
        } else {
            PromptLogin.popUpLoding(getActivity());
        }
    }


    void infoParTimeStaff() {
        // Shares request code 1 with the mall launch; an absent activity is only printed.
        Intent intent = getStartActivityIntent("com.example.par_time_staff.ui.ActivtyMainTab");
        try {
            startActivityForResult(intent, 1);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Background
    void getAuthenticationInformation() {
        // Without a stored token nothing is fetched and the holder keeps its current value.
        if (token.accessToken().exists()) {
            offerRestClient.setBearerAuth(token.accessToken().getOr(""));
            try {
                AuthenticationResult result = offerRestClient.uploadAuthenticationData();

                // The result is stored even when errCode is nonzero; setQuotationTransaction
                // checks the content status, so such a result leads to a refetch on tap.
                GetAuthenticationResult.getInstance().setAuthenticationResult(result);
            } catch (Exception e) {

            }

        }
    }

    /*
    * 判断获取到的信息进行跳转
    * */
    void judeg(AuthenticationResult authenticationResult) {
        // With errCode 0 and content present, status 1 opens the price model screen and any other
        // status opens the authentication screen with that status. Content null gives a toast.
        // errCode 1 opens authentication with status 3. Any other code gives a toast.
        if (authenticationResult.getErrCode() == 0) {
            // The same object is stored again here after showAuthentication has already cached it;
            // the second store leaves the holder unchanged.
            GetAuthenticationResult.getInstance().setAuthenticationResult(authenticationResult);
            Authentication s = authenticationResult.getContent();
            if (s != null) {
                if (authenticationResult.getContent().getStatus() == 1) {
                    /**已有报价信息，直接去发起定制商品**/
                    PriceModelActivity_.intent(FragmentFind.this.getActivity()).start();
                } else {
                    /**进入报价页面**/
                    ActivityQuotationSystemAuthentication_.intent(FragmentFind.this).status(s.getStatus()).start();
                }
            } else {
                Toast.makeText(getActivity(), "请求服务器失败", Toast.LENGTH_LONG).show();
            }
        } else if (authenticationResult.getErrCode() == 1) {
            ActivityQuotationSystemAuthentication_.intent(FragmentFind.this).status(3).start();
        } else {
            Toast.makeText(getActivity(), "请求服务器失败", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Dismissing the HUD on every hide or show keeps a spinner from a pending fetch from
        // staying over another tab.
        SVProgressHUD.dismiss(getActivity());
        super.onHiddenChanged(hidden);
    }

    /** 暂时还未开放的功能 **/
    private void notOpen() {
        // These only animate the dialog's entry and exit.
        BaseAnimatorSet bas_in = new BounceTopEnter();
        BaseAnimatorSet bas_out = new SlideBottomExit();

        // Declared final so the anonymous button listener can capture it and close it.
        final MaterialDialog dialog = new MaterialDialog(getContext());
        dialog.btnNum(1).content("暂时还未开放，请等待。")
                .btnText("确定")
                .showAnim(bas_in)
                .dismissAnim(bas_out)
                .show();

        // The single "确定" button just dismisses the dialog; nothing else happens.
        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
            }
        });
    }
}
