package com.example.lovec.vintners.frament.quotation_system;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.alibaba.mobileim.YWIMCore;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.example.lovec.vintners.MyApplication;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.myinterface.Coordinate_;
import com.example.lovec.vintners.tool.LocationHelper;
import com.example.lovec.vintners.tool.quotation_system.BusProvider;
import com.example.lovec.vintners.tool.quotation_system.PriceSquareRefreshEvent;
import com.example.lovec.vintners.ui.quotation_system.ActivityConditionScreening_;
import com.example.lovec.vintners.ui.quotation_system.PriceSquareFilterActivity;
import com.example.lovec.vintners.ui.quotation_system.base.BaseFragment;
import com.flyco.animation.BounceEnter.BounceEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.dialog.widget.MaterialDialog;
import com.evronia.fragment.FragmentTabs_;
import com.evronia.imcore.InitSample;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

/**
 * Other screens read city, coordinates and filter state from the instance returned by getInstance.
 */
@EFragment
public class FragmentPriceSquare extends BaseFragment {

    /**
     * Static cache; getInstance returns null until newInstance has run once.
     */
    private static FragmentPriceSquare instance;
    @Pref
    Coordinate_ coordinate;
    @ViewById(R.id.ps_viewpager)
    ViewPager psViewpager;
    @ViewById(R.id.qute_city_layout)
    LinearLayout quteCityLayout;
    @ViewById(R.id.qute_city_tv)
    TextView quteCityTv;
    @ViewById(R.id.qute_price_tv)
    TextView qutePriceTv;
    @ViewById(R.id.qute_consultate_tv)
    TextView quteConsultateTv;
    @ViewById(R.id.qute_if_filter)
    ImageView quteIfFilter;
    public LocationClient mLocationClient = null;
    @ViewById(R.id.click_IM_radius)
    TextView tv_radius;
    LocalBroadcastManager broadcastManager;
    /**
     * Only province starts as ""; city stays null until a fix arrives, which is why getCity reads
     * the label instead.
     */
    private String city,province = "";
    /**
     * 0.0 means no fix yet, and the getters then fall back to the stored preferences.
     */
    private double longitude,latitude;
    //是否筛选
    private boolean nearbyFilter = true ;
    //价格筛选
    private int quteFilter = 1;
    private int orderModel = 1;
    private int orderModelFt = 1;
    /**
     * True while the even (quote) page is shown and false on the odd page; set in onPageSelected.
     */
    Boolean ft = true ;
    private BDLocation bdLocations;

    /**
     * Any "messages" broadcast shows the unread dot; only onResume hides it again.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //显示一个红色的点
            tv_radius.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Creates the fragment once; later calls return the same object, even after its view is
     * destroyed.
     */
    public static FragmentPriceSquare newInstance() {
        if (instance == null) {
            instance = FragmentPriceSquare_.builder().build();
        }
        return instance;
    }

    public static FragmentPriceSquare getInstance() {
        return instance;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_price_square;
    }

    @Override
    public void initAfter(Bundle savedInstanceState) {
        ButterKnife.bind(this, getContentView());
        initView();
    }

    public void initView() {
        broadcastManager = LocalBroadcastManager.getInstance(MyApplication.getInstance().getApplicationContext());
        // Registered on the application-wide LocalBroadcastManager for the "messages" action.
        broadcastManager.registerReceiver(broadcastReceiver, new IntentFilter("messages"));
        psViewpager.setAdapter(new PSquareFragmentPager(getChildFragmentManager()));
        // A limit of 2 covers both pages, so neither child is destroyed while swiping.
        psViewpager.setOffscreenPageLimit(2);
        psViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Even index is the quote list and odd the inquiry list, matching
                // PSquareFragmentPager.getItem.
                if (position % 2 == 0) {
                    qutePriceTv.setBackgroundResource(R.drawable.textview_style11);
                    qutePriceTv.setTextColor(getResources().getColor(R.color.c666666));
                    quteConsultateTv.setBackgroundResource(R.drawable.textview_style11_right_red);
                    quteConsultateTv.setTextColor(getResources().getColor(R.color.white));
                    ft = true ;
                } else {
                    qutePriceTv.setBackgroundResource(R.drawable.textview_style11_left_red);
                    qutePriceTv.setTextColor(getResources().getColor(R.color.white));
                    quteConsultateTv.setBackgroundResource(R.drawable.textview_style11);
                    quteConsultateTv.setTextColor(getResources().getColor(R.color.c666666));
                    ft = false ;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        //定位城市
        initLoc();
    }

    @Override
    public void onResume() {
        super.onResume();
        // With no IM core the unread count can't be read, so the dot is hidden.
        YWIMCore imCore = InitSample.getInstance().getIMCore();
        if (imCore != null) {
            IYWConversationService conversationService = imCore.getConversationService();
            int totalUnreadCount = conversationService.getAllUnreadCount();
            if (totalUnreadCount > 0)
                tv_radius.setVisibility(View.VISIBLE);
            else
                tv_radius.setVisibility(View.GONE);
        } else {
            tv_radius.setVisibility(View.GONE);
        }
    }

    LocationHelper.LocationListener LocationListener = new LocationHelper.LocationListener() {
        @Override
        public void success() {
            locationSuccess();
        }

        @Override
        public void faild() {
            locationFaild();
        }
    };

    public void initLoc() {
        // The listener is attached before the early return so that a location already in progress
        // reports here too.
        LocationHelper.getInstance().setLocationListener(LocationListener);

        if (LocationHelper.getInstance().isLocationing()) return;
        // A fix already obtained by another screen is reused instead of starting a new request.
        if (LocationHelper.getInstance().isSuccess()) {
            //防止在另一个界面定位后 也可以更新
            locationSuccess();
        } else {
            // The first call only initialises the helper; later calls start a new location request
            // with this listener.
            if (LocationHelper.getInstance().unInit()) {
                LocationHelper.getInstance().init(getContext()).setLocationListener(LocationListener);
            } else {
                LocationHelper.getInstance().start(LocationListener);
            }
        }
    }

    private void locationSuccess() {
        bdLocations = LocationHelper.getInstance().getBdLocations();
        city = LocationHelper.getInstance().getCity();
        province = LocationHelper.getInstance().getProvince();
        //将城市、省市、经度、纬度缓存
        quteCityTv.setText(city);
        longitude = LocationHelper.getInstance().getLongitude();
        latitude = LocationHelper.getInstance().getLatitude();
        // Caches the fix with the district cleared and coordinates as strings, e.g. 31.2 is stored
        // as "31.2" and parsed back by the getters.
        coordinate.edit().city().put(city).district().put("").latitude().put(latitude+"").longitude().put(longitude+"").province().put(province).apply();
        BusProvider.getInstance().post(new PriceSquareRefreshEvent());
    }

    private void locationFaild() {
        // The label shows the failure first and is replaced by the cached city when one was
        // stored.
        quteCityTv.setText("定位失败");
        new MaterialDialog(getActivity())
                .btnNum(1)
                .content("定位失败，前往选择城市。")
                .btnText("确定")
                .showAnim(new BounceEnter())
                .dismissAnim(new SlideBottomExit())
                .show();
        //如果不为空
        if (!coordinate.city().getOr("").equals("")) {
            quteCityTv.setText(coordinate.city().getOr(""));
            city = coordinate.city().getOr("");
            //需要意考虑 防止空指针
            longitude = Double.parseDouble(coordinate.longitude().getOr(""));
            latitude = Double.parseDouble(coordinate.latitude().getOr(""));
            province = coordinate.province().getOr("");
        }
    }

    //将城市返回***市
    public String getCity() {
        // Returns whatever the label shows, which is "定位失败" after a failure with no cached city.
        return quteCityTv.getText().toString().trim();
    }

    //将省份返回***省
    public String getProvince(){
        // Falls back to the cached province when no fix has set one; the result can still be "".
        if (province.equals(""))
            return coordinate.province().getOr("");
        return province;
    }

    //经度
    public double getLongitude() {
        // Returns 0.0 when there is neither a fix nor a cached value.
        double longitudel = 0.0;
        if (longitude != 0.0) return longitudel = longitude;
        else if (!coordinate.longitude().getOr("").equals("")) {
            longitudel = Double.valueOf(coordinate.longitude().getOr(""));
            return longitudel;
        }
        return longitudel;
    }

    //纬度
    public double getLatitude() {
        double latitudel = 0;
        if (latitude != 0) {
            return latitudel = latitude;
        } else if (!coordinate.latitude().getOr("").equals("")) {
            latitudel = Double.valueOf(coordinate.latitude().getOr(""));
            return latitudel;
        }
        return latitudel;
    }

    //返回筛选条件,true为开启筛选,默认为true
    public boolean getNearbyFilter() {
        return nearbyFilter;
    }

    //返回报价和询价的切换,1为报价,2为询价,默认为1
    public int getQuteFilter() {
        return quteFilter;
    }

    //返回条件筛选中的筛选排序，默认为1
    public int getOrderModel() {
        return orderModel;
    }

    public int getOrderModelFt(){
        return orderModelFt;
    }

    @Click({R.id.qute_price_tv, R.id.qute_consultate_tv, R.id.qute_if_filter, R.id.price_square_extra})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.qute_price_tv:
                quteFilter = 1;
                // Each tab sets quteFilter before posting the refresh, so listeners read the new
                // value. setCurrentItem also updates the tab colours through onPageSelected.
                psViewpager.setCurrentItem(0);
                BusProvider.getInstance().post(new PriceSquareRefreshEvent());
                break;
            case R.id.qute_consultate_tv:
                quteFilter = 2;
                psViewpager.setCurrentItem(1);
                BusProvider.getInstance().post(new PriceSquareRefreshEvent());
                break;

            // The filter screen needs a city. Without one, a new location attempt starts and the
            // screen is not opened.
            case R.id.qute_if_filter:
                //打开条件筛选的页面
                if (bdLocations == null || TextUtils.isEmpty(bdLocations.getCity())){
                    Toast.makeText(getContext(),"定位失败,请稍后重试",Toast.LENGTH_LONG).show();
                    LocationHelper.getInstance().start(LocationListener);
                    return;
                }
                ActivityConditionScreening_.intent(this)
                        .city(bdLocations.getCity())
                        .province(bdLocations.getProvince())
                        .start();
                break;
            case R.id.price_square_extra:
                startActivity(new Intent(getActivity(), PriceSquareFilterActivity.class));
                break;
        }
    }

    public BDLocation getBdLocations() {
        return bdLocations;
    }

    class PSquareFragmentPager extends FragmentPagerAdapter {

        public PSquareFragmentPager(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 is the quote list and 1 the inquiry list; getCount fixes the pager at two
            // pages.
            return position%2 == 0 ? QutePriceSquareFragment_.newInstance():ConsulatePriceSquareFragment_.newInstance();
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        broadcastManager.unregisterReceiver(broadcastReceiver);
        ButterKnife.unbind(this);
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
    }
    @Click({R.id.click_IM_radius})
    void clickIm() {//跳转IM
        // "loginSuccess" is passed as both the extra's key and its value.
        FragmentTabs_.intent(this).extra("loginSuccess", "loginSuccess").start();
    }
}
