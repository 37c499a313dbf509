/*
 * Shows one product's quotation page: a price header, a line chart and a paged, sortable list of
 * quotes. initViews checks the pid and geotable_id extras and starts the product-detail request.
 * Once the detail arrives, the chart request and the first list page are started. Each @Background
 * method hands its result to an @UiThread handler, passing null when the call throws. The handlers
 * share productData, page, sortby and listData, so the list and chart are only requested after
 * productData is set.
 */
package com.example.lovec.vintners.ui.quotation_system;

import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.db.chart.Tools;
import com.db.chart.model.LineSet;
import com.db.chart.view.AxisController;
import com.db.chart.view.ChartView;
import com.db.chart.view.LineChartView;
import com.db.chart.view.Tooltip;
import com.example.control_library.SVProgressHUD.SVProgressHUD;
import com.example.data_library.tool.DoubleUtils;
import com.example.lovec.vintners.MyApplication;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.adapter.offer.QuotationListItmeAdapter;
import com.example.lovec.vintners.entity.quotation_system.QuteWine;
import com.example.lovec.vintners.json.Result;
import com.example.lovec.vintners.json.baidu.PriceSquare;
import com.example.lovec.vintners.json.offer.ProductSalesDate;
import com.example.lovec.vintners.json.offer.SdProduct;
import com.example.lovec.vintners.myinterface.BaiduClient;
import com.example.lovec.vintners.myinterface.OfferRestClient;
import com.example.lovec.vintners.myinterface.Token_;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.androidannotations.rest.spring.annotations.RestService;

@EActivity(R.layout.activityproductquotations)
@WindowFeature(Window.FEATURE_NO_TITLE)
public class ActivityProductQuotations extends Activity {

    @ViewById(R.id.productquotationsPimg)
    ImageView pImg;
    @ViewById(R.id.productquotationsName)
    TextView tv_pName;
    @ViewById(R.id.productquotationsMnoey1)
    TextView tv_money1; //最低价
    @ViewById(R.id.productquotationsMnoey2)
    TextView tv_money2; //最高价
    @ViewById(R.id.productquotationsShop1)
    TextView tv_shop1; //价格最低商家
    @ViewById(R.id.productquotationsShop2)
    TextView tv_shop2; //价格最高商家
    @ViewById(R.id.productquotationsNumber1)
    TextView tv_qNumber; //报价记录
    @ViewById(R.id.productquotationsNumber2)
    TextView tv_iNumber; //询价记录
    @ViewById(R.id.productquotationsNumber3)
    TextView tv_number; //卖家数量

    @ViewById(R.id.popupwindowsProductDateileslinechart)
    LineChartView mLineChart;

    @ViewById(R.id.llContainer)
    LinearLayout llContainer;

    @RestService
    BaiduClient baiduClient;
    @RestService
    OfferRestClient offerRestClient;

    @ViewById(R.id.xListView)
    XRecyclerView listView;
    QuotationListItmeAdapter bjAdapter;

    @Extra
    String pid;
    /**
     * Null until the detail request succeeds; refresh and load-more gestures do nothing while it
     * is null.
     */
    SdProduct productData;
    @Extra
    String geotable_id;
    Context context;
    /**
     * Zero-based page index, sent to the search as a string; a response handled while it is 0
     * replaces the list, any other value appends.
     */
    int page = 0;
    List<QuteWine> listData = new ArrayList<QuteWine>();
    /**
     * A "field:direction" string passed straight to the search call; it starts as "timestamp:1"
     * and the sort buttons overwrite it.
     */
    String sortby;

    @Pref
    Token_ token;

    @AfterViews
    void initViews() {
        // The stored access token, or an empty string if none is saved, is set before any request
        // on this client is made.
        offerRestClient.setBearerAuth(token.accessToken().getOr(""));
        context = ActivityProductQuotations.this;
        sortby = "timestamp:1";
        bjAdapter = new QuotationListItmeAdapter(ActivityProductQuotations.this, listData);
        listView.setAdapter(bjAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setAutoMeasureEnabled(true);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listView.setLayoutManager(layoutManager);
        listView.setHasFixedSize(true);
        listView.setRefreshProgressStyle(22);
        listView.setLoadingMoreProgressStyle(7);
        listView.setArrowImageView(R.drawable.iconfont_downgrey);
        listView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

                if (productData != null) {
                    page = 0;
                    getBJListData(page, sortby);
                }

            }

            @Override
            public void onLoadMore() {
                if (productData != null) {
                    // The page counter is advanced before the request and never rolled back, even
                    // when the call fails or returns an empty page.
                    page++;
                    getBJListData(page, sortby);
                }
            }
        });
        // Both extras are required; without them the screen shows a toast and closes before any
        // request is made.
        if (!TextUtils.isEmpty(pid) && !TextUtils.isEmpty(geotable_id)) {
            // The progress overlay is dismissed in getProductDataHandle on both success and
            // failure.
            SVProgressHUD.showWithStatus(context, "加载中...");
            getProductData();
        } else {
            Toast.makeText(ActivityProductQuotations.this, "参数错误", Toast.LENGTH_SHORT).show();
            finish();
        }

    }

    //----------------------------------------- Product Detail -----------------------------------------
    @Background
    void getProductData() {
        try {
            Result<SdProduct> productDetail = offerRestClient.getProductDetail(pid);
            getProductDataHandle(productDetail);
        } catch (Exception e) {
            e.printStackTrace();
            // Passing null sends the handler into its failure branch, which closes the screen.
            getProductDataHandle(null);
        }
    }

    @UiThread
    void getProductDataHandle(Result<SdProduct> productDetail) {
        SVProgressHUD.dismiss(context);
        if (productDetail != null && productDetail.isOk() && productDetail.getContent() != null) {
            productData = productDetail.getContent();
            showProductData();
            // Started only after productData is assigned, because getChartDataHandle reads
            // productData.getMaxQuPrice when the chart values are all below 1.
            getChartData();
            getBJListData(0, sortby);
        } else {
            Toast.makeText(ActivityProductQuotations.this, "加载失败", Toast.LENGTH_SHORT).show();
            finish();
        }
    }
    //----------------------------------------- Product Detail -----------------------------------------

    @Background
    void getBJListData(int page, String sort) {
        try {
            // The search is filtered by "pid:<pid>" within the given geotable and sent the page
            // number as text.
            PriceSquare<QuteWine> productList = baiduClient.searchProduct(geotable_id, "pid:" + pid, sort, page + "");
            getBJListDataHandle(productList);
        } catch (Exception e) {
            // On an exception the handler gets null, which leaves the list untouched and only
            // stops the loading indicators.
            getBJListDataHandle(null);
        }
    }

    @UiThread
    void getBJListDataHandle(PriceSquare<QuteWine> productList) {
        if (productList != null) {
            if (productList.getContents().size() > 0) {
                // This reads the page field, not the request's argument; refresh and the sort
                // buttons reset the field to 0 before requesting, so their first page clears the
                // old rows.
                if (this.page == 0) {
                    this.listData.clear();
                    if (bjAdapter == null) {
                        bjAdapter = new QuotationListItmeAdapter(ActivityProductQuotations.this, listData);
                        this.listView.setAdapter(bjAdapter);
                    }
                }
                this.listData.addAll(productList.getContents());
                bjAdapter.notifyDataSetChanged();
            } else {
                // An empty page tells XRecyclerView there is nothing more to load.
                this.listView.setNoMore(true);
            }
        }
        // Runs for every outcome, so the overlay and the refresh or load-more animation always
        // stop.
        SVProgressHUD.dismiss(context);
        this.listView.refreshComplete();
    }

    @Background
    void getChartData() {
        try {
            Result<Map<String, String>> result = offerRestClient.productData(pid);
            getChartDataHandle(result);
        } catch (Exception e) {
            getChartDataHandle(null);
        }
    }

    @UiThread
    void getChartDataHandle(Result<Map<String, String>> result) {
        if (result != null && result.getContent() != null) {
            ArrayList<ProductSalesDate> list = new ArrayList<ProductSalesDate>();
            Double num = 0d;
            // The size check admits entries while the list holds 0 to 7 items, so at most 8
            // entries are kept, taken in the map's iteration order. It also tracks the largest
            // value as the chart's maximum.
            for (Map.Entry<String, String> entry : result.getContent().entrySet()) {
                if (list.size() <= 7) {
                    list.add(new ProductSalesDate(entry.getKey(), entry.getValue()));
                    if (Double.parseDouble(entry.getValue()) > num) {
                        num = Double.parseDouble(entry.getValue());
                    }
                } else
                    break;
            }
            // Sorted by ProductSalesDate's natural ordering before being split into parallel label
            // and value arrays.
            Collections.sort(list);
            String mLabel[] = new String[list.size()];
            float mValue[] = new float[list.size()];
            for (int i = 0; i < list.size(); i++) {
                mLabel[i] = list.get(i).getDate();
                mValue[i] = Float.valueOf(list.get(i).getNumber());
            }
            // intValue truncates, so any maximum below 1 (0.6 becomes 0) falls back to the quote
            // price. For example, if getDecimalTwo yields 12.3, adding 0.5 gives 12.8 and the step
            // is 12.
            if (num.intValue() <= 0) {
                Double d = new Double(DoubleUtils.getDecimalTwo(productData.getMaxQuPrice()) + 0.5);
                showChartView(mLineChart, mLabel, mValue, d.intValue());
            } else {
                showChartView(mLineChart, mLabel, mValue, num.intValue());
            }
        }
    }

    //关注
    @Background
    void attention(String id) {
        try {
            Result result = offerRestClient.followThisProduct(id);
            attentionHandle(result);
        } catch (Exception e) {
            attentionHandle(null);
            Log.e("Exception", String.valueOf(e.getMessage()));
        }
    }

    @UiThread
    void attentionHandle(Result result) {
        // Only an error code of 0 counts as success; a null result from a failed call shows the
        // failure toast.
        if (result != null && result.getErrCode() == 0) {
            Toast.makeText(ActivityProductQuotations.this, "关注成功", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(ActivityProductQuotations.this, "关注失败", Toast.LENGTH_LONG).show();
        }
    }

    @Click(R.id.productquotationsAttention)
    void attentionClick() {
        attention(pid);
    }

    /**
     * Each button sets its sort key, resets the page to 0 and reloads, so the response replaces
     * the current rows.
     */
    @Click({R.id.popupwindowsProductTimestamp, R.id.popupwindowsProductDistance, R.id.popupwindowsProductPrice})
    void sortbyClick(View view) {
        switch (view.getId()) {
            case R.id.popupwindowsProductTimestamp:
                sortby = "timestamp:-1";
                this.page = 0;
                getBJListData(page, sortby);
                break;
            case R.id.popupwindowsProductDistance:
                sortby = "distance:1";
                this.page = 0;
                getBJListData(page, sortby);
                break;
            case R.id.popupwindowsProductPrice:
                sortby = "price:1";
                this.page = 0;
                getBJListData(page, sortby);
                break;
        }
    }

    @Click(R.id.productquotationsBack)
    void back() {
        finish();
    }

    private void showProductData() {
        llContainer.setVisibility(View.VISIBLE);
        MyApplication.setGlide(context, productData.getHeadImage(), pImg);
        tv_pName.setText(productData.getProductName());
        // A null price leaves the field blank instead of being formatted.
        if (productData.getMinQuPrice() == null) {
            tv_money1.setText("");
        } else {
            tv_money1.setText(String.valueOf(DoubleUtils.doubleTrans1Two(productData.getMinQuPrice())));
        }
        if (productData.getMaxQuPrice() == null) {
            tv_money2.setText("");
        } else {
            tv_money2.setText(String.valueOf(DoubleUtils.doubleTrans1Two(productData.getMaxQuPrice())));
        }
        tv_qNumber.setText(productData.getRecordCount() + "");
        tv_iNumber.setText(productData.getInqCount() + "");
        tv_number.setText(productData.getShopCount() + "");
        // The shop labels are cleared, not filled from productData.
        tv_shop1.setText("");
        tv_shop2.setText("");
    }

    /**
     * Configures the tooltip and styling, then draws one line set of the given labels and values,
     * using maxnumber as the Y-axis step.
     */
    public void showChartView(final LineChartView chart, String mLabel[], float mValue[], int maxnumber) {
        //线条和每一个点的内容
        Tooltip tip = new Tooltip(this, R.layout.linechart_tooltip, R.id.value);
        // The enter and exit animations use property animators, so they are only set on API 14 and
        // above.
        if (Build.VERSION.SDK_INT >= 14) {
            tip.setEnterAnimation(PropertyValuesHolder.ofFloat(View.ALPHA, 1f),
                    PropertyValuesHolder.ofFloat(View.SCALE_X, 1f),
                    PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f));
            tip.setExitAnimation(PropertyValuesHolder.ofFloat(View.ALPHA, 0f),
                    PropertyValuesHolder.ofFloat(View.SCALE_X, 0f),
                    PropertyValuesHolder.ofFloat(View.SCALE_Y, 0f));
        }
        chart.setTooltips(tip);
        //处理日期
        for (int i = 0; i < mLabel.length; i++) {
            // The caller's label array is rewritten in place with every "-" removed, so "a-b-c"
            // becomes "abc".
            String s = mLabel[i];
            s = s.replace("-", "");
            mLabel[i] = s;
        }
        //日期和圆点的内容
        LineSet dataset = new LineSet(mLabel, mValue);
        dataset
                .setColor(Color.parseColor("#FF58C674"))
                .setDotsStrokeThickness(Tools.fromDpToPx(1))
                .setDotsStrokeColor(Color.parseColor("#FF58C674"))
                .setDotsColor(Color.parseColor("#eef1f6"));
        // The font size is given as 6dp converted to pixels with dip2px.
        chart.setFontSize(dip2px(this, 6));
        chart.addData(dataset);
        Paint gridPaint = new Paint();
        gridPaint.setColor(Color.parseColor("#308E9196"));
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setAntiAlias(true);
        gridPaint.setStrokeWidth(Tools.fromDpToPx(1));
        // A step of 0 or less is raised to 1 so the axis always gets a positive step.
        maxnumber = maxnumber <= 0 ? 1 : maxnumber;
        chart.setBorderSpacing(7)
                .setXLabels(AxisController.LabelPosition.OUTSIDE)
                .setYLabels(AxisController.LabelPosition.OUTSIDE)
                .setLabelsColor(Color.parseColor("#D4D4D4"))
                .setXAxis(true)
                .setYAxis(true)
                .setStep(maxnumber)
                .setBorderSpacing(Tools.fromDpToPx(7))
                .setGrid(ChartView.GridType.VERTICAL, gridPaint);
        chart.show();
    }

    private int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // The density scale is applied and 0.5 added before truncation, so 6dp at density 2.0
        // gives 12.5 and then 12 pixels.
        return (int) (dpValue * scale + 0.5f);
    }
}
