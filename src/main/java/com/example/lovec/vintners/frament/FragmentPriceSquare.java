/*
 * Lists nearby price offers or inquiries in a pull-to-refresh, load-more list. A location client,
 * started in onStart, stores the device coordinates in mapGps. Until that map is set, refresh,
 * load-more and the tab clicks send no request. Each list request builds a geosearch URL from the
 * sort mode, the path and condition flags, a table id and the page number, then sends it through
 * the shared Volley queue. On page 0 the response clears the list and resets the adapter; rows are
 * then added. Row callbacks handed to the adapter open product or shop screens and show or hide
 * the search bar.
 */
package com.example.lovec.vintners.frament;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.cloud.CloudListener;
import com.baidu.mapapi.cloud.CloudRgcResult;
import com.baidu.mapapi.cloud.CloudSearchResult;
import com.baidu.mapapi.cloud.DetailSearchResult;
import com.example.control_library.loadingView.UniversalLoadingView;
import com.example.data_library.tool.InitLocation;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.adapter.FragmentPriceSquareAttributeAdapter;
import com.example.lovec.vintners.httprequest.SingleVolleyRequestQueue;
import com.example.lovec.vintners.json.baidu.Contents;
import com.example.lovec.vintners.json.baidu.PriceSquare;
import com.example.lovec.vintners.myinterface.BaiduClient;
import com.example.lovec.vintners.tool.LogUtils;
import com.example.lovec.vintners.ui.quotation_system.ActivityConditionScreening_;
import com.example.lovec.vintners.ui.quotation_system.ActivityEnterTheShop;
import com.example.lovec.vintners.ui.quotation_system.ActivityProductQuotations;
import com.flyco.animation.BounceEnter.BounceEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.dialog.widget.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;

/**
 * 报价广场
 */
@EFragment(R.layout.fragmentpricesquare)
public class FragmentPriceSquare extends Fragment implements XRecyclerView.LoadingListener, View.OnClickListener, CloudListener {
    @ViewById(R.id.pricesquareListView)
    XRecyclerView xRecyclerView;
    @ViewById(R.id.pricesquareLoding)
    UniversalLoadingView loadingView;
    @ViewById(R.id.pricesquareQuotations)
    TextView tv_quotations;
    @ViewById(R.id.pricesquareInquiry)
    TextView tv_inquiry;
    @ViewById(R.id.pricesquareSelect)
    ImageButton ib_select;
    @ViewById(R.id.pricesquareSearch)
    View search;
    @RestService
    BaiduClient baiduClient;
    FragmentPriceSquareAttributeAdapter attributeAdapter;
    ArrayList<Contents> attributes = new ArrayList<Contents>();
    /**
     * rlft is true for a refresh and false for a load-more, so the error listeners roll back page
     * only after a failed load-more; qift picks offers (true) or inquiries (false); condition_ft
     * is set when the screening screen returns; prft picks the "/nearby?" or "/local?region=&"
     * path in getConditionPR.
     */
    boolean rlft, qift, condition_ft, prft;
    /**
     * Holds longitude and latitude as strings under the keys "lontitude" and "latitude". It stays
     * null until the first location fix, and every request path checks it before building a URL.
     */
    Map<String, String> mapGps;
    /**
     * Zero-based page index sent as page_index. Refresh and both tab clicks reset it to 0, and a
     * value of 0 also makes a response clear the list before rows are added.
     */
    int page;//页数
    public LocationClient mLocationClient = null;
    String url;
    /**
     * initViews sets this to 2; with any value outside 0 to 2, getUrl leaves url as the bare base
     * address.
     */
    int urlType;//0：按距离  1：按价格  2：距离+价格
    MaterialDialog dialog;

    /**
     * Runs after the annotated views are injected. The recycler is set up first; the location
     * client is only configured here and is started later in onStart.
     */
    @AfterViews
    void initViews() {
        urlType = 2;
        init();
        //初始化定位相关代码
        mLocationClient = new LocationClient(getActivity().getApplicationContext());     //声明LocationClient类
        mLocationClient.registerLocationListener(new MyBDLocationListener());    //注册监听函数
        mLocationClient.setLocOption(InitLocation.getInstance().initLocation());
        //点击重新加载的回调
        loadingView.setOnReloadListener(new UniversalLoadingView.ReloadListner() {
            @Override
            public void reload() {

            }
        });
        // Start state: no screening condition, refresh mode, offers tab and the nearby path.
        condition_ft = false;
        rlft = true;
        qift = true;
        prft = true;
    }


    /**
     * The adapter gets the shared attributes list and the six callback fields declared below.
     * Field initializers run before this method, so none of those callbacks is null here.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void init() {
        // The search bar stays hidden until the adapter's sliding callback reports ft as true.
        search.setVisibility(View.GONE);
        tv_quotations.setOnClickListener(this);
        tv_inquiry.setOnClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(layoutManager);
        xRecyclerView.setHasFixedSize(true);
        xRecyclerView.setRefreshProgressStyle(22);
        xRecyclerView.setLoadingMoreProgressStyle(7);
        xRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        xRecyclerView.setLoadingListener(this);
        attributeAdapter = new FragmentPriceSquareAttributeAdapter(getContext(), attributes, itemClickListener
                , dialTelephoneClickListener, slidingMonitor, productDetailes, security, productQuotation, inputShop);
        xRecyclerView.setAdapter(attributeAdapter);
        xRecyclerView.setRefreshing(true);
    }

    /**
     * Starts the screening screen with request code 2, which the result handler below matches.
     */
    @Click(R.id.pricesquareSelect)
    void pricesquareSelectOnClick() {
        ActivityConditionScreening_.intent(this).startForResult(2);
    }

    /**
     * Only sets the flag and loads nothing. The next request built by getUrl then ends with the
     * "&" that getCondition returns.
     */
    @OnActivityResult(2)
    void myOnActivityResult() {
        condition_ft = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Starting the client begins delivering fixes to MyBDLocationListener; onDestroy stops it
        // again.
        mLocationClient.start();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 加载报价数据
     */
    void initDataOffer() {
        // Fills url for this table id. Example with urlType 2, prft true, condition_ft false and
        // page 0: base + "/nearby?" + ak +
        // "&geotable_id=150961&location=lon,lat&radius=10000&sortby=timestamp:-1|distance:1|price:1&page_index=0".
        getUrl("150961", page);
        if (page == 0)
            loadingView.postLoadState(UniversalLoadingView.State.LOADING);
        // Volley delivers both listeners on the main thread, so they may touch the loading view
        // and the list directly.
        StringRequest stringRequest = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loadingView.postLoadState(UniversalLoadingView.State.GONE);
                        // A first page replaces the current rows: the backing list is emptied and
                        // the adapter is reset before the new rows arrive.
                        if (page == 0) {
                            attributes.clear();
                            myCreateHandle();
                        }
                        Gson gson = new GsonBuilder().serializeNulls().create();
                        // The anonymous TypeToken keeps the generic Contents type, which a plain
                        // class literal would lose, so getContents yields typed rows.
                        PriceSquare<Contents> attri = gson.fromJson(response, new TypeToken<PriceSquare<Contents>>() {
                        }.getType());
                        if (attributes.size() <= 0)
                            attributes = attri.getContents();
                        else
                            attributes.addAll(attri.getContents());
                        // The adapter receives only the newly parsed page, not the whole
                        // accumulated list.
                        myAddHandle(attri.getContents());
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only a failed load-more is undone, and never below zero. Example: a load-more
                // raises page from 1 to 2; on failure it goes back to 1, so the next load-more
                // asks for page 2 again.
                if (!rlft && page > 0)
                    page--;
                loadingView.postLoadState(UniversalLoadingView.State.LOADING_FALIED);
            }
        });

        SingleVolleyRequestQueue.getInstance(getActivity().getApplication()).
                addToRequestQueue(stringRequest);
    }

    /**
     * The annotation runs this on the main thread through the generated subclass, so it can be
     * called from any thread.
     */
    @UiThread
    void myAddHandle(ArrayList<Contents> contentses) {
        attributeAdapter.add(contentses);
    }

    @UiThread
    void myCreateHandle() {
        attributeAdapter.create();
    }

    /**
     * 数据询价
     */
    void initDataInquiry() {
        // Same request flow, loading state and page rollback as initDataOffer, but it uses the
        // other table id.
        getUrl("151690", page);
        if (page == 0)
            loadingView.postLoadState(UniversalLoadingView.State.LOADING);
        StringRequest stringRequest = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loadingView.postLoadState(UniversalLoadingView.State.GONE);
                        if (page == 0) {
                            attributes.clear();
                            myCreateHandle();
                        }
                        new GsonBuilder().serializeNulls().create();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (!rlft && page > 0)
                    page--;
                loadingView.postLoadState(UniversalLoadingView.State.LOADING_FALIED);
            }
        });

        SingleVolleyRequestQueue.getInstance(getActivity().getApplication()).
                addToRequestQueue(stringRequest);
    }


    /**
     * The annotation runs this on a background thread. It sends the same path prefix and condition
     * suffix through the REST client and only logs the result; any exception is caught and logged,
     * so a failure leaves no state changed.
     */
    @Background
    public void getProduct(String geotable_id, double lontitude, double latitude, int pages) {
        try {
            PriceSquare<Contents> data = baiduClient.getProductByDistance(getConditionPR(), geotable_id,
                    lontitude, latitude, pages, getCondition());
            LogUtils.e("百度数据接口：" + data.toString());
        } catch (Exception e) {
            LogUtils.e("数据异常");
        }
    }

    /**
     * Writes its result to the url field instead of returning it, so callers must call it right
     * before building a request. It reads mapGps without a null check; every caller checks mapGps
     * first.
     */
    void getUrl(String geotable_id, int pages) {
        url = "http://api.map.baidu.com/geosearch/v3";
        switch (urlType) {
            case 0:
                //按距离排序
                url += getConditionPR() + "ak=YOUR_BAIDU_AK&geotable_id=" + geotable_id + "&location="
                        + mapGps.get("lontitude") + "," + mapGps.get("latitude") + "&radius=10000&sortby=timestamp:-1|distance:1&page_index=" + pages + getCondition();
                break;
            case 1:
                //按价格排序
                url += getConditionPR() + "ak=YOUR_BAIDU_AK&geotable_id=" + geotable_id + "&location="
                        + mapGps.get("lontitude") + "," + mapGps.get("latitude") + "&radius=10000&sortby=timestamp:-1|price:1&page_index=" + pages + getCondition();
                break;
            case 2:
                //按距离和价格排序
                url += getConditionPR() + "ak=YOUR_BAIDU_AK&geotable_id=" + geotable_id + "&location="
                        + mapGps.get("lontitude") + "," + mapGps.get("latitude") + "&radius=10000&sortby=timestamp:-1|distance:1|price:1&page_index=" + pages + getCondition();
                break;
        }
    }

    String getCondition() {
        // An empty string adds nothing to the URL; with a condition set, "&" is appended after
        // page_index.
        return condition_ft ? "&" : "";
    }

    String getConditionPR() {
        // Both paths end in "?" or "&", so the ak parameter that getUrl appends next always starts
        // a valid query pair.
        return prft ? "/nearby?" : "/local?region=&";
    }

    @Override
    public void onRefresh() {
        // The refresh header is closed at once, not when the response arrives; the loading view
        // shows the request state instead.
        xRecyclerView.refreshComplete();
        if (mapGps != null) {
            page = 0;
            rlft = true;
            if (qift)
                initDataOffer();
            else
                initDataInquiry();
        }
    }

    @Override
    public void onLoadMore() {
        // The footer's loading state is completed before the next page is asked for. The page is raised
        // before the request, and the error listener rolls it back if the request fails.
        xRecyclerView.loadMoreComplete();
        if (mapGps == null)
            return;
        page++;
        // Marks this as a load-more so the error listeners know they may step page back.
        rlft = false;
        if (qift)
            initDataOffer();
        else
            initDataInquiry();
    }

    @Override
    public void onClick(View view) {
        // Each tab swaps the red and plain backgrounds and text colors, resets to page 0 and
        // records the mode in qift, so later refresh and load-more calls ask for the same kind of
        // data.
        switch (view.getId()) {
            case R.id.pricesquareQuotations:
                tv_inquiry.setBackgroundResource(R.drawable.textview_style11);
                tv_quotations.setBackgroundResource(R.drawable.textview_style11_right_red);
                tv_quotations.setTextColor(Color.rgb(255, 255, 255));
                // Red text (204, 0, 0) marks the inactive tab and white text the active one.
                tv_inquiry.setTextColor(Color.rgb(204, 0, 0));
                // Resetting page to 0 makes the response clear the old tab's rows before the new
                // ones are added.
                page = 0;
                qift = true;
                if (mapGps != null)
                    initDataOffer();
                break;
            case R.id.pricesquareInquiry:
                tv_quotations.setBackgroundResource(R.drawable.textview_style11);
                tv_inquiry.setBackgroundResource(R.drawable.textview_style11_right_red);
                tv_inquiry.setTextColor(Color.rgb(255, 255, 255));
                tv_quotations.setTextColor(Color.rgb(204, 0, 0));
                page = 0;
                qift = false;
                if (mapGps != null)
                    initDataInquiry();
                break;
        }
    }

    /**
     * 拨打电话
     */
    FragmentPriceSquareAttributeAdapter.DialTelephoneClickListener dialTelephoneClickListener = new FragmentPriceSquareAttributeAdapter.DialTelephoneClickListener() {
        @Override
        public void onItemClick(View v, int position) {
            Log.e("error", "dialTelephoneClickListener=" + position);

        }
    };

    /**
     * 整个条目点击监听
     */
    FragmentPriceSquareAttributeAdapter.onRecyclerViewItemClickListener itemClickListener = new FragmentPriceSquareAttributeAdapter.onRecyclerViewItemClickListener() {
        @Override
        public void onItemClick(View v, int position) {
            Log.e("error", "onRecyclerViewItemClickListener=" + position);
        }
    };

    /**
     * Opens the quotations screen without passing the row position, so it opens the same way for
     * any row.
     */
    FragmentPriceSquareAttributeAdapter.onProductDetailesItemClickListener productDetailes = new FragmentPriceSquareAttributeAdapter.onProductDetailesItemClickListener() {
        @Override
        public void onItemClick(View v, int position) {
            Intent intent = new Intent(getActivity(), ActivityProductQuotations.class);
            startActivity(intent);
        }
    };

    FragmentPriceSquareAttributeAdapter.onSecurityItemClickListener security = new FragmentPriceSquareAttributeAdapter.onSecurityItemClickListener() {
        @Override
        public void onItemClick(View v, int position) {

        }
    };

    /**
     * 查看报价
     */
    FragmentPriceSquareAttributeAdapter.onProductQuotationItemClickListener productQuotation = new FragmentPriceSquareAttributeAdapter.onProductQuotationItemClickListener() {
        @Override
        public void onItemClick(View v, int position) {
            Intent intent = new Intent(getActivity(), ActivityProductQuotations.class);
            startActivity(intent);
        }
    };

    /**
     * Opens the shop screen; as above, the row position is not passed on.
     */
    FragmentPriceSquareAttributeAdapter.onInputShopItemClickListener inputShop=new FragmentPriceSquareAttributeAdapter.onInputShopItemClickListener() {
        @Override
        public void onItemClick(View v, int position) {
            Intent intent=new Intent(getActivity(), ActivityEnterTheShop.class);
            startActivity(intent);
        }
    };
    /**
     * The adapter reports scrolling through ft: true fades the search bar in with the
     * input_transparent animation, false hides it with out_transparent.
     */
    FragmentPriceSquareAttributeAdapter.SlidingMonitor slidingMonitor = new FragmentPriceSquareAttributeAdapter.SlidingMonitor() {
        @Override
        public void sliding(boolean ft) {
            if (ft) {
                search.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.input_transparent));
                search.setVisibility(View.VISIBLE);
            } else {
                search.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.out_transparent));
                search.setVisibility(View.GONE);
            }

        }
    };

    @Override
    public void onGetSearchResult(CloudSearchResult cloudSearchResult, int i) {

    }

    @Override
    public void onGetDetailSearchResult(DetailSearchResult detailSearchResult, int i) {

    }

    @Override
    public void onGetCloudRgcResult(CloudRgcResult cloudRgcResult, int i) {

    }

    /**
     * 实现定位回调监听
     */
    class MyBDLocationListener implements BDLocationListener {
        /**
         * Called by the location client for each fix it delivers while the client is running.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {
                LogUtils.e("定位成功" + location.getCity() + location.getLatitude() + "  " + location.getLongitude());
                // A new map is filled and only then assigned, so no request ever reads a map that
                // holds one coordinate but not the other.
                Map<String, String> gps = new HashMap<String, String>();
                gps.put("lontitude", String.valueOf(location.getLongitude()));
                gps.put("latitude", String.valueOf(location.getLatitude()));
                mapGps = gps;
                // Passes page 1 to the background REST lookup, which only logs its result and does
                // not fill the list.
                getProduct("150961", location.getLongitude(), location.getLatitude(), 1);
            } else {
                // With no fix, mapGps stays null, so refresh, load-more and tab clicks keep
                // sending no request.
                new MaterialDialog(getActivity()).btnNum(1).content("定位失败，前往选择城市。").btnText("确定").showAnim(new BounceEnter()).dismissAnim(new SlideBottomExit()).show();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Stops the client started in onStart, so no fixes arrive after the fragment is destroyed.
        super.onDestroy();
        //退出时销毁定位
        mLocationClient.stop();
    }

}
