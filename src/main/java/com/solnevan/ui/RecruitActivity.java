/*
 * Hosts a five-tab recruitment screen. Each tab button switches, in one fragment transaction, to a
 * fragment that is created on first use in a shared container, and recolors the buttons to mark
 * the chosen tab. On creation the activity finds fragments kept by the fragment manager under
 * string tags, wires the buttons and opens the tab passed as an extra. It then starts a repeating
 * location request and sends a request that records in RecruitCache whether the user has
 * enterprise rights. The first location fix stores the city in RecruitCache and stops the client,
 * and the back key finishes the activity.
 */
package com.solnevan.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.example.control_library.MyTabButton;
import com.example.lovec.vintners.MyApplication;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.httprequest.SingleVolleyRequestQueue;
import com.solnevan.cache.RecruitCache;
import com.solnevan.entity.Cityinfo;
import com.solnevan.fragment.InterviewFragment;
import com.solnevan.fragment.JobFragment;
import com.solnevan.fragment.MyCenterFragment;
import com.solnevan.fragment.RcFragment;
import com.solnevan.fragment.SwitchFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 招聘
 */
@EActivity
public class RecruitActivity extends FragmentActivity implements View.OnClickListener ,BDLocationListener{

    public static final int JOB_FRAGMENT = 1000;
    public static final int RC_FRAGMENT = 1000;
    MyTabButton tb_News;
    MyTabButton tb_Forum;
    MyTabButton tb_PersonalCenter;
    MyTabButton  tb_Interview;
    private FragmentManager fragmentManager;
    /**
     * Each fragment field is null until onCreate finds a kept instance or setTabSelection creates
     * one; hideFragments skips the null ones.
     */
    JobFragment jobFragment;
    InterviewFragment interviewFragment;
    RcFragment forum;
    SwitchFragment product;
    MyTabButton tb_Product;
    MyCenterFragment personalCenter;
    /**
     * Filled by inits() with the five tab buttons in creation order: news, interview, forum,
     * product, personal center.
     */
    private List<MyTabButton> textViewList = new ArrayList<>();

    /**
     * Index of the tab opened first, supplied by the caller as an intent extra; it defaults to 0,
     * the job tab, and is read once by inits().
     */
    @Extra
    Integer tag = 0;

    /**
     * Created in onCreate and stopped in onReceiveLocation after the first fix.
     */
    public LocationClient mLocationClient = null;

    /**
     * Index of the last selected tab, set by setTabSelection for tabs 0, 2, 3 and 4; selecting tab
     * 1 leaves the previous value in place.
     */
    Integer express=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android only accepts window feature requests
        // before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.recruit_activity_main);
        fragmentManager = getSupportFragmentManager();
        // These lookups find fragments the manager kept across recreation, so a restored activity
        // shows them again instead of adding second copies; on a fresh start each result is null.
        // The tags are the ones setTabSelection assigns and do not follow tab order: interview is
        // "3", forum "1", product "2".
        jobFragment = (JobFragment) fragmentManager.findFragmentByTag("0");
        interviewFragment = (InterviewFragment) fragmentManager.findFragmentByTag("3");
        forum = (RcFragment) fragmentManager.findFragmentByTag("1");
        product = (SwitchFragment) fragmentManager.findFragmentByTag("2");
        personalCenter = (MyCenterFragment) fragmentManager.findFragmentByTag("4");
        // Must run after the lookups above, because inits() ends in setTabSelection, which hides
        // or shows those fragments.
        inits();

        // 声明LocationClient类
        mLocationClient = new LocationClient(getApplicationContext());
        // 注册监听函数
        mLocationClient.registerLocationListener(this);
        // The options are applied before start() so the requests use them from the start.
        initLocation();
        mLocationClient.start();

        // The check runs alongside the location request; its answer arrives later in a Volley
        // callback, so RecruitCache.isCompany is not yet set when onCreate returns.
        isCompany();

    }


    /**
     * Asks for a high-accuracy fix in bd09ll coordinates with address, description and POI data,
     * repeated every 1000 ms; the repetition only lasts until onReceiveLocation stops the client.
     */
    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy
        );//可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
        option.setCoorType("bd09ll");//可选，默认gcj02，设置返回的定位结果坐标系
        int span =1000;
        option.setScanSpan(span);//可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的
        option.setIsNeedAddress(true);//可选，设置是否需要地址信息，默认不需要
        option.setOpenGps(true);//可选，默认false,设置是否使用gps
        option.setLocationNotify(true);//可选，默认false，设置是否当gps有效时按照1S/1次频率输出GPS结果
        option.setIsNeedLocationDescribe(true);//可选，默认false，设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到，结果类似于“在北京天安门附近”
        option.setIsNeedLocationPoiList(true);//可选，默认false，设置是否需要POI结果，可以在BDLocation.getPoiList里得到
        option.setIgnoreKillProcess(false);//可选，默认true，定位SDK内部是一个SERVICE，并放到了独立进程，设置是否在stop的时候杀死这个进程，默认不杀死
        option.SetIgnoreCacheException(false);//可选，默认false，设置是否收集CRASH信息，默认收集
        option.setEnableSimulateGps(false);//可选，默认false，设置是否需要过滤gps仿真结果，默认需要
        mLocationClient.setLocOption(option);
    }

    /**
     * Finds each tab button, routes its clicks to onClick and adds it to textViewList, then opens
     * the tab given by tag. A tag outside 0 to 4 matches no case in setTabSelection, so every
     * existing fragment is hidden and no button changes.
     */
    private void inits() {
        tb_News=(MyTabButton)findViewById(R.id.mainactivityNews);
        tb_News.setOnClickListener(this);
        textViewList.add(tb_News);
        tb_Interview = (MyTabButton)findViewById(R.id.mainactivityInterview);
        tb_Interview.setOnClickListener(this);
        textViewList.add(tb_Interview);
        tb_Forum=(MyTabButton)findViewById(R.id.mainactivityForum);
        tb_Forum.setOnClickListener(this);
        textViewList.add(tb_Forum);
        tb_Product=(MyTabButton)findViewById(R.id.mainactivityProduct);
        tb_Product.setOnClickListener(this);
        textViewList.add(tb_Product);
        tb_PersonalCenter=(MyTabButton)findViewById(R.id.mainactivityPersonalCenter);
        tb_PersonalCenter.setOnClickListener(this);
        textViewList.add(tb_PersonalCenter);
        setTabSelection(tag);

    }

    @Override
    protected void onStart() {
        super.onStart();



    }
    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Maps each button id to a tab index: news 0, interview 1, forum 2, product 3, personal center
     * 4. Only the product tab is guarded: it opens when the application's token map holds a
     * non-empty access_token, otherwise a toast asks the user to log in and the current tab stays
     * on screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mainactivityNews:
                setTabSelection(0);
                break;
            case R.id.mainactivityInterview:
                setTabSelection(1);
                break;
            case R.id.mainactivityForum:
                setTabSelection(2);
                break;
            case R.id.mainactivityProduct:
                //判断是否登录
                MyApplication myApplication = MyApplication.getInstance();
                // TextUtils.isEmpty treats null as empty, so a token map without the key also
                // blocks the tab.
                if (TextUtils.isEmpty((CharSequence) myApplication.getMapToken().get("access_token"))) {
                    Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
                } else {
                    setTabSelection(3);
                }
                break;
            case R.id.mainactivityPersonalCenter:
                setTabSelection(4);
                break;
        }
    }

    /**
     * Hides every created fragment first, then shows the chosen one, or creates it, adds it to the
     * container under its tag and puts the transaction on the back stack. Each case sets all five
     * buttons, the chosen one to its highlighted icon and green color and the others to gray, so
     * the result does not depend on the previous tab. Example: the first setTabSelection(2) hides
     * any job fragment, adds an RcFragment tagged "1" and highlights the forum button.
     */
    private void setTabSelection(int index) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Hiding everything keeps one fragment visible in the shared container; the later show()
        // in the same transaction runs after the hide and overrides it for the chosen fragment.
        hideFragments(transaction);
        switch (index) {
            case 0:
                //点击第一个，显示第一个图标的
                express=0;
                tb_News.setImgeView(com.example.brirerix.R.mipmap.briefcasex);
                tb_News.seyViewColorGreen();
                //其他图标的初始化
                tb_Interview.setImgeView(com.example.brirerix.R.mipmap.yuemian_gray_x);
                tb_Interview.setViewColor();
                tb_Forum.setImgeView(com.example.brirerix.R.mipmap.list_grayx);
                tb_Forum.setViewColor();
                tb_Product.setImgeView(com.example.brirerix.R.mipmap.star_grayx);
                tb_Product.setViewColor();
                tb_PersonalCenter.setImgeView(com.example.brirerix.R.mipmap.user_grayx);
                tb_PersonalCenter.setViewColor();
                if (jobFragment== null) {
                    jobFragment = new JobFragment();
                    transaction.add(R.id.mainactivityFrameLayout, jobFragment,"0");
                    transaction.addToBackStack("0");

                } else {
                    transaction.show(jobFragment);
                }
                break;
            case 1:
                //通知刷新约面数据
                LocalBroadcastManager localBroadcastManager1 = LocalBroadcastManager.getInstance(this);
                Intent intent = new Intent("resubmit");
                localBroadcastManager1.sendBroadcast(intent);

                tb_News.setImgeView(com.example.brirerix.R.mipmap.briefcase_grayx);
                tb_News.setViewColor();
                tb_Interview.setImgeView(com.example.brirerix.R.mipmap.yuemian_x);
                tb_Interview.seyViewColorGreen();
                tb_Forum.setImgeView(com.example.brirerix.R.mipmap.list_grayx);
                tb_Forum.setViewColor();
                tb_Product.setImgeView(com.example.brirerix.R.mipmap.star_grayx);
                tb_Product.setViewColor();
                tb_PersonalCenter.setImgeView(com.example.brirerix.R.mipmap.user_grayx);
                tb_PersonalCenter.setViewColor();
                if (interviewFragment == null) {
                    interviewFragment = new InterviewFragment();
                    // Tag "3" is the one onCreate searches for the interview fragment, so a kept
                    // instance is found after recreation.
                    transaction.add(R.id.mainactivityFrameLayout, interviewFragment,"3");
                    transaction.addToBackStack("0");

                } else {
                    transaction.show(interviewFragment);
                }
                break;
            case 2:
                express=2;
                tb_News.setImgeView(com.example.brirerix.R.mipmap.briefcase_grayx);
                tb_News.setViewColor();
                tb_Interview.setImgeView(com.example.brirerix.R.mipmap.yuemian_gray_x);
                tb_Interview.setViewColor();
                tb_Forum.setImgeView(com.example.brirerix.R.mipmap.listx);
                tb_Forum.seyViewColorGreen();
                tb_Product.setImgeView(com.example.brirerix.R.mipmap.star_grayx);
                tb_Product.setViewColor();
                tb_PersonalCenter.setImgeView(com.example.brirerix.R.mipmap.user_grayx);
                tb_PersonalCenter.setViewColor();
                if (forum == null) {
                    forum = new RcFragment();
                    transaction.add(R.id.mainactivityFrameLayout, forum,"1");
                    transaction.addToBackStack("1");
                } else {
                    transaction.show(forum);
                }
                break;
            case 3:
                express=3;
                tb_News.setImgeView(com.example.brirerix.R.mipmap.briefcase_grayx);
                tb_News.setViewColor();
                tb_Interview.setImgeView(com.example.brirerix.R.mipmap.yuemian_gray_x);
                tb_Interview.setViewColor();
                tb_Forum.setImgeView(com.example.brirerix.R.mipmap.list_grayx);
                tb_Forum.setViewColor();
                tb_Product.setImgeView(com.example.brirerix.R.mipmap.starx);
                tb_Product.seyViewColorGreen();
                tb_PersonalCenter.setImgeView(com.example.brirerix.R.mipmap.user_grayx);
                tb_PersonalCenter.setViewColor();
                if (product == null) {
                    product = new SwitchFragment();
                    transaction.add(R.id.mainactivityFrameLayout, product,"2");
                    transaction.addToBackStack("2");
                } else {
                    transaction.show(product);
                }
                 break;
            case 4:
                express=4;
                tb_News.setImgeView(com.example.brirerix.R.mipmap.briefcase_grayx);
                tb_News.setViewColor();
                tb_Interview.setImgeView(com.example.brirerix.R.mipmap.yuemian_gray_x);
                tb_Interview.setViewColor();
                tb_Forum.setImgeView(com.example.brirerix.R.mipmap.list_grayx);
                tb_Forum.setViewColor();
                tb_Product.setImgeView(com.example.brirerix.R.mipmap.star_grayx);
                tb_Product.setViewColor();
                tb_PersonalCenter.setImgeView(com.example.brirerix.R.mipmap.userx);
                tb_PersonalCenter.seyViewColorGreen();
                if (personalCenter == null) {
                    personalCenter = new MyCenterFragment();
                    transaction.add(R.id.mainactivityFrameLayout, personalCenter,"4");
                    transaction.addToBackStack("4");
                } else {
                    transaction.show(personalCenter);
                }
                break;
        }
        // commit() schedules the transaction rather than running it at once; the fragments switch
        // on a later pass of the main thread.
        transaction.commit();
    }
    /**
     * POSTs to the enterprise authority endpoint with the bearer token. It sets
     * RecruitCache.isCompany from a parsed response. A JSONException or a network error
     * sets the flag to false.
     */
    private void isCompany() {
        Map<String ,String> map = new HashMap<String ,String>();
        map.put("","");
        JSONObject jsonObject = new JSONObject(map);
        //企业权限请求
        String url = "https://api.recruit.example/api/job/enterpriseauthority";
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(
                Request.Method.POST, url, jsonObject,
                new Response.Listener<JSONObject>() {

                    public void onResponse(JSONObject response) {
                        try {
                            // Each getter throws JSONException when its key is missing, so a
                            // response without msg, content or result lands in the catch and
                            // clears the flag.
                            String msg = response.getString("msg");
                            JSONObject jsonContent = (JSONObject) response.get("content");
                            String result = jsonContent.get("result").toString();
                            // Only the text "true" sets the flag; a JSON boolean true also passes
                            // because toString() turns it into "true", while "TRUE" or 1 do not.
                            if(result!=null&&result.equals("true")){
                                RecruitCache.isCompany=true;
                            }else{
                                RecruitCache.isCompany=false;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            RecruitCache.isCompany=false;
                        }
                    }
                }, new Response.ErrorListener() {

            // Network failures, timeouts and error statuses all end here and clear the flag, so a
            // failed check reads as no enterprise rights.
            public void onErrorResponse(VolleyError error) {
                RecruitCache.isCompany=false;
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Headers are built when Volley sends the request, so the token current at that
                // moment is used; a missing token turns into the text "bearer null".
                MyApplication myApplication = (MyApplication) getApplicationContext();
                Map<String,String> map = new HashMap<String, String>();
                map.put("Authorization","bearer "+myApplication.getMapToken().get("access_token"));
                return map;
            }
        };
        // Only queues the request; the listeners above run later when the queue delivers the
        // reply.
        SingleVolleyRequestQueue.getInstance(getApplication()).addToRequestQueue(jsObjRequest);

    }

    /**
     * Adds a hide for each fragment that exists so far; it only records operations in the caller's
     * transaction and does not commit.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (jobFragment != null) {
            transaction.hide(jobFragment);
        }
        if (interviewFragment != null) {
            transaction.hide(interviewFragment);
        }
        if (forum != null) {
            transaction.hide(forum);
        }
        if (product != null) {
            transaction.hide(product);
        }
        if(personalCenter!=null){
            transaction.hide(personalCenter);
        }
    }
    /**
     * Back finishes the activity and returns true to consume the key, so the back stack entries
     * added in setTabSelection are not popped one by one; other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            //back键监听

            finish();

            return true;

        } else {

            return super.onKeyDown(keyCode, event);

        }


    }
    /**
     * Replaces RecruitCache.city with a one-entry list holding the fixed city's name and code,
     * then stops the client so only the first result is stored.
     */
    @Override
    public void onReceiveLocation(BDLocation bdLocation) {

        List<Cityinfo> listArray = new ArrayList<>();
        listArray.clear();
        Cityinfo sb = new Cityinfo();
        sb.setCity_name(bdLocation.getCity());
        sb.setId(bdLocation.getCityCode());
        listArray.add(sb);
        RecruitCache.city = listArray;
        mLocationClient.stop();//定位


    }


}
