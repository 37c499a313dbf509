/*
 * Searches products by a typed term around the device's position and shows them in a
 * pull-to-refresh, load-more list. A Baidu location listener fills latitude and longitude. The
 * editor's search action and the three sort buttons start a search only once both values are
 * non-zero. Every search path sets the page field and calls initDataList, which fetches one page
 * on a background thread and hands it to refreshlistData on the UI thread. A page of 0 replaces
 * the rows and a higher page appends to them; the ft extra picks the table id and which of two
 * adapters shows the shared attributes list.
 */
package com.example.lovec.vintners.ui.quotation_system;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.example.base_library.authority.authent.AuthenticationResult;
import com.example.base_library.authority.authent.GetAuthenticationResult;
import com.example.control_library.SVProgressHUD.SVProgressHUD;
import com.example.data_library.tool.InitLocation;
import com.example.lovec.vintners.MyApplication;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.adapter.offer.ProductSearchMyInqAdapter;
import com.example.lovec.vintners.adapter.offer.QuotationListItmeAdapter;
import com.example.lovec.vintners.entity.quotation_system.QuteWine;
import com.example.lovec.vintners.json.baidu.PriceSquare;
import com.example.lovec.vintners.myinterface.BaiduClient;
import com.example.lovec.vintners.tool.GetTime;
import com.example.lovec.vintners.tool.JudgmentContent;
import com.example.lovec.vintners.tool.LogUtils;
import com.example.lovec.vintners.view.PopUpProductBox;
import com.flyco.animation.BaseAnimatorSet;
import com.flyco.animation.BounceEnter.BounceTopEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;
import org.androidannotations.rest.spring.annotations.RestService;

/**
 * 商品搜索
 */
@EActivity(R.layout.activity_product_search)
@WindowFeature(Window.FEATURE_NO_TITLE)
public class ProductSearchActivity extends Activity implements XRecyclerView.LoadingListener {

    /**
     * The search term; the editor action and sort buttons need it to pass
     * JudgmentContent.judgeEditTextContent, while refresh and load-more read it without that
     * check.
     */
    @ViewById(R.id.product_search_content)
    EditText et_content;
    @ViewById(R.id.product_search_order)
    TextView tv_order;
    @ViewById(R.id.product_search_distanceOrder)
    TextView tv_distcnceOrder;
    @ViewById(R.id.product_search_priceOrder)
    TextView tv_priceOrder;
    @ViewById(R.id.product_search_xrcyclerView)
    XRecyclerView recyclerView;
    /**
     * Must be passed by the caller: it is unboxed in initViews and refreshlistData, so a missing
     * extra throws a NullPointerException there.
     */
    @Extra
    Boolean ft;
    /**
     * Whatever the caller passes is overwritten in initViews by one of two fixed ids chosen from
     * ft.
     */
    @Extra
    String geotable_id;
    @RestService
    BaiduClient baiduClient;
    /**
     * The one row list both adapters were built on; it is cleared only when a page-0 result
     * arrives, and later pages are appended to it.
     */
    ArrayList<QuteWine> attributes = new ArrayList<>();
    /**
     * Zero-based index of the current page; initDataList compares it with the request's page to
     * drop results that arrive late.
     */
    int page = 0;
    Context context;
    QuotationListItmeAdapter adapter;     //商品适配器
    /**
     * Both coordinates stay 0 until the first location fix, and the editor and sort buttons skip
     * the search while either is still 0.
     */
    double latitude = 0;     //纬度
    double longitude = 0;      //经度
    /**
     * Kept so that refresh and load-more reuse the last chosen order; each value has the form
     * "field:number", e.g. "price:1".
     */
    String sortby;
    private BaseAnimatorSet bas_in;
    private BaseAnimatorSet bas_out;
    MyApplication myApplication;
    //定位
    public LocationClient mLocationClient = null;
    ProductSearchMyInqAdapter consulPriceAdapter;   //询价适配器
    PopUpProductBox popUpProductBox;


    @AfterViews
    void initViews() {
        // The client is created here, started in every onStart and stopped in every onStop.
        mLocationClient = new LocationClient(getApplicationContext());     //实例化定位服务
        mLocationClient.registerLocationListener(new MyBDLocationListener());      //注册监听器
        mLocationClient.setLocOption(InitLocation.getInstance().initLocation());
        context = this;
        popUpProductBox = new PopUpProductBox();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setAutoMeasureEnabled(true);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(7);
        recyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        recyclerView.setLoadingListener(this);
        // Only the adapter for the chosen mode is created; the other adapter field stays null.
        if (ft){
            geotable_id = "150961";
            adapter = new QuotationListItmeAdapter(context,attributes);
            recyclerView.setAdapter(adapter);
        }else {
            geotable_id = "151690";
            consulPriceAdapter = new ProductSearchMyInqAdapter(attributes,context,ProductSearchActivity.this);
            recyclerView.setAdapter(consulPriceAdapter);
        }

        // Starts with the same order that the first sort button sets.
        sortby = "timestamp:-1";
        et_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //判断是否是“搜索”键
                if (actionId == 4 || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    page = 0;
                    if (JudgmentContent.judgeEditTextContent(et_content)) {
                        // Without a location fix the search is skipped without notice, but the
                        // action is still consumed by returning true.
                        if (latitude != 0 && longitude != 0) {
                            SVProgressHUD.showWithStatus(context, "加载中...");//显示圆形进度条
                            // initDataList wraps the term in single quotes for every request.
                            initDataList(page, latitude, longitude, sortby, et_content.getText().toString().trim());
                        }
                    }
                    return true;
                }
                return false;
            }
        });
    }
    @Override
    protected void onStart() {
        super.onStart();
        mLocationClient.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mLocationClient.stop();
    }

    /**
     * Each button stores its order, resets to page 0 and runs the search again; unlike the editor
     * action, no progress HUD is shown here.
     */
    @Click({R.id.product_search_order, R.id.product_search_distanceOrder, R.id.product_search_priceOrder})
    void sortbyClick(View view) {
        if (JudgmentContent.judgeEditTextContent(et_content)) {
            if (latitude != 0 && longitude != 0) {
                switch (view.getId()) {
                    case R.id.product_search_order:
                        sortby = "timestamp:-1";
                        page = 0;
                        initDataList(page, latitude, longitude, sortby, et_content.getText().toString().trim());
                        break;
                    case R.id.product_search_distanceOrder:
                        sortby = "distance:1";
                        page = 0;
                        initDataList(page, latitude, longitude, sortby, et_content.getText().toString().trim());
                        break;
                    case R.id.product_search_priceOrder:
                        sortby = "price:1";
                        page = 0;
                        initDataList(page, latitude, longitude, sortby, et_content.getText().toString().trim());
                        break;
                }
            }
        }
    }

    /**
     * Runs on a background thread, and the result is passed to the UI thread. Any exception steps
     * the page back, logs and ends the progress indicators; the list's rows are left untouched.
     */
    @Background
    void initDataList(int page, double latitude, double longitude, String sortby, String tags) {
        try {
            // The term is sent quoted and URL-encoded as UTF-8; the page argument is the page
            // number followed by a refresh parameter holding GetTime.getTime(). An encoding or
            // network error lands in the catch below.
            PriceSquare<QuteWine> productList = baiduClient.getSearchProduct(geotable_id, URLEncoder.encode("'" + tags + "'", "UTF-8"), sortby, page + "&refresh=" + GetTime.getTime());
            // A result for a page that is no longer the current one is dropped.
            if (page == this.page) {
                refreshlistData(productList);
            }
        } catch (Exception e) {
            // The field, not this request's page, is stepped back, so the next load-more asks for
            // the failed page again.
            if (this.page > 0) {
                this.page--;
            }
            Log.e("error", "Exception:" + e.getMessage());
            handleError();
        }
    }

    /**
     * Runs on the UI thread because initDataList calls it from its background thread.
     */
    @UiThread
    void handleError() {
        SVProgressHUD.dismiss(context);
        // Ends the refresh or load-more indicator, as a result does, so the list can ask again.
        recyclerView.refreshComplete();
    }

    /**
     * Reads the page field, not the request's page. For example, page 0 with 10 rows clears the
     * list and shows those 10; page 2 with 10 rows adds them after the rows already shown; an
     * empty page 2 keeps the rows and marks no more data.
     */
    @UiThread
    void refreshlistData(PriceSquare<QuteWine> productList) {
        recyclerView.refreshComplete();
        if (productList != null && productList.getContents() != null) {
            if (productList.getContents().size() > 0) {
                if (page == 0) {
                    attributes.clear();
                }
                attributes.addAll(productList.getContents());
                if (ft) {
                    // Both adapters are normally built in initViews, so this branch only runs if
                    // the field is still null.
                    if (adapter == null) {
                        adapter = new QuotationListItmeAdapter(context, attributes);
                        recyclerView.setAdapter(adapter);
                    }
                }
                else {
                    if (consulPriceAdapter == null){
                        consulPriceAdapter = new ProductSearchMyInqAdapter(attributes,context,ProductSearchActivity.this);
                        recyclerView.setAdapter(adapter);
                    }
                }
                if (ft) {
                    adapter.notifyDataSetChanged();
                } else {
                    consulPriceAdapter.notifyDataSetChanged();
                }
                recyclerView.refreshComplete();
            } else if (productList.getContents().size() == 0) {
                // An empty first page clears the old rows, so a new search that finds nothing
                // shows an empty list.
                if (page == 0) {
                    attributes.clear();
                    if (ft) {
                        adapter.notifyDataSetChanged();
                    } else {
                        consulPriceAdapter.notifyDataSetChanged();
                    }
                }
                recyclerView.setNoMore(true);
            }
        } else {
            // A null response or null contents keeps the current rows and only stops load-more.
            recyclerView.setNoMore(true);
        }
        // The HUD is dismissed on every path, including the one where it was never shown.
        SVProgressHUD.dismiss(context);
    }

    @Click(R.id.product_search_back)
    void back() {
        finish();
    }

    @Override
    public void onRefresh() {
        // Skips the text and location checks, so a refresh can run with empty terms or 0
        // coordinates.
        page = 0;
        initDataList(page, latitude, longitude, sortby, et_content.getText().toString().trim());
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request; if the request fails, initDataList steps it back.
        page++;
        initDataList(page, latitude, longitude, sortby, et_content.getText().toString().trim());
    }

    //显示商品的一些详情
    public void showGoodsDlg(int position) {
        QuteWine quteWine = attributes.get(position);
        popUpProductBox.showGoodsDlg(quteWine, ProductSearchActivity.this);
    }


    //提醒用户的弹框
    public void showBox(QuteWine quteWine) {
        // New animations are built on every call, one per dialog shown.
        bas_in = new BounceTopEnter();
        bas_out = new SlideBottomExit();
        myApplication = (MyApplication) getApplication();
        MaterialDialog dialog = new MaterialDialog(this);
        dialog.content("是否回复" + quteWine.getTitle() + "的询价？").btnText("取消", "去报价").showAnim(bas_in).dismissAnim(bas_out).show();
        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
            }
        }, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                AuthenticationResult authenticationResult = GetAuthenticationResult.getInstance().getAuthenticationResult();
                // The quote screen opens only when no one is logged in or the item's uid differs
                // from the logged-in user's; otherwise the dialog just closes.
                if (authenticationResult == null || quteWine.getUid().longValue() != authenticationResult.getContent().getUid()) {
                    ActivityAddQuotePrice_.intent(ProductSearchActivity.this).quteWine(quteWine).ft(false).start();
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Each fix overwrites both coordinates, so later searches use the newest position; a null
     * location is ignored.
     */
    class MyBDLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            if (bdLocation != null) {
                LogUtils.e("定位成功" + bdLocation.getCity() + bdLocation.getLatitude() + "  " + bdLocation.getLongitude());
                latitude = bdLocation.getLatitude();
                longitude = bdLocation.getLongitude();
            }
        }
    }

    /**
     * Stops the client again after onStop has already stopped it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mLocationClient.stop();
    }
}
