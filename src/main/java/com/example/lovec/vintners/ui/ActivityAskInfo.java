/*
 * Shows one quote request and the paged list of offers for it. The header and product image come
 * from one of two intent extras: sdInqRecord when ft is true, data otherwise. Both paths derive
 * the record id that every list request uses. initDataList fetches a page through baiduClient on a
 * background thread and hands it to listData on the UI thread, which replaces the list on page 0
 * and appends otherwise. Pull-to-refresh, load-more and the three sort buttons all share the page
 * field and the sortby string.
 */
package com.example.lovec.vintners.ui;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.adapter.ActivityAskInfoAdapter;
import com.example.lovec.vintners.entity.QuickQuoteNotificationData;
import com.example.lovec.vintners.entity.quotation_system.QuteWine;
import com.example.lovec.vintners.json.baidu.PriceSquare;
import com.example.lovec.vintners.json.offer.SdInqRecord;
import com.example.lovec.vintners.myinterface.BaiduClient;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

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
 * 报价详情页
 */
@EActivity(R.layout.activity_ask_info)
@WindowFeature(Window.FEATURE_NO_TITLE)
public class ActivityAskInfo extends Activity implements
        XRecyclerView.LoadingListener, View.OnClickListener {

    /**
     * Injected from intent extras. ft picks whether data or sdInqRecord must be present, and init
     * unboxes it, so the launching intent has to set it.
     */
    @Extra
    QuickQuoteNotificationData data;
    @Extra
    SdInqRecord sdInqRecord;
    @Extra
    Boolean ft;

    // back 按钮
    LinearLayout layout_back;

    //吊牌
    @ViewById(R.id.item_qute_img)
    ImageView item_qute_img;

    @ViewById(R.id.view_all_count)
    TextView view_all_count;

    @ViewById(R.id.view_commodity_name)
    TextView view_commodity_name;

    @ViewById(R.id.view_need_count)
    TextView view_need_count;

    //排序
    @ViewById(R.id.product_search_order)
    TextView product_search_order;
    //价格
    @ViewById(R.id.product_search_priceOrder)
    TextView product_search_priceOrder;
    //距离
    @ViewById(R.id.product_search_distanceOrder)
    TextView product_search_distanceOrder;


    @ViewById(R.id.view_askinfo_list)
    XRecyclerView xRecyclerView;

    ActivityAskInfoAdapter attributeAdapter;

    /**
     * Zero-based page index shared by the callbacks; listData clears the list only when this field
     * is 0.
     */
    int page = 0;

    int pageSize = 20;

    String id = "";

    /**
     * Passed unchanged as the sort argument of getProductByRecordIdList; the buttons replace it
     * with "price:1", "distance:1" or "timestamp:1".
     */
    private String sortby="timestamp:-1";

    @RestService
    BaiduClient baiduClient;

    /**
     * Collects the pages shown so far; the adapter receives this same list on each update.
     */
    private ArrayList<QuteWine> list = new ArrayList<>();


    /**
     * Runs after the views are bound, so the listeners and adapter exist before the first fetch.
     */
    @AfterViews
    void init() {
        initView();
        if (ft) {
            initData();
        } else {
            initDatas();
        }

    }

    /**
     * 初始化页面
     */
    private void initView() {
        product_search_order.setOnClickListener(this);
        product_search_distanceOrder.setOnClickListener(this);
        product_search_priceOrder.setOnClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(layoutManager);
        xRecyclerView.setHasFixedSize(true);
        xRecyclerView.setRefreshProgressStyle(22);
        xRecyclerView.setLoadingMoreProgressStyle(7);
        xRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        xRecyclerView.setLoadingListener(this);
        attributeAdapter = new ActivityAskInfoAdapter(this);
        xRecyclerView.setAdapter(attributeAdapter);
    }


    @Click(R.id.myNavigationBack)
    void back() {
        finish();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        xRecyclerView.setRefreshing(true);
        // On this path the count field shows the record's status, while initDatas shows the record
        // count.
        view_all_count.setText(sdInqRecord.getStatus() + "");
        view_commodity_name.setText(sdInqRecord.getProduct().getProductName());
        view_need_count.setText(sdInqRecord.getTips());
        Glide.with(this)
                .load(sdInqRecord.getProduct().getHeadImage())
                .placeholder(R.mipmap.morentupian)
                .error(R.mipmap.morentupian)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(item_qute_img);
        xRecyclerView.refreshComplete();
        // Kept as a string and parsed with Long.valueOf in initDataList; an id that does not parse
        // is caught there and no page loads.
        id = sdInqRecord.getId() + "";
        initDataList(page, id);

    }

    void initDatas() {
        xRecyclerView.setRefreshing(false);
        view_all_count.setText(data.getRecordCount() + "");
        view_commodity_name.setText(data.getProductName());
        view_need_count.setText(data.getTips());
        Glide.with(this)
                .load(data.getHeadImage())
                .placeholder(R.mipmap.morentupian)
                .error(R.mipmap.morentupian)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(item_qute_img);
        xRecyclerView.refreshComplete();
        id = data.getId() + "";

        initDataList(page, id);
    }


    @Override
    public void onRefresh() {

        // Resetting page before the request makes listData replace the list instead of appending
        // to it.
        page = 0;
        initDataList(page, id);
        xRecyclerView.refreshComplete();
    }

    @Override
    public void onLoadMore() {
        // The check below treats each loaded page as full. If page 0 returned 20 items, page
        // becomes 1 and 20 >= 1*20 fetches page 1. If it returned 15, then 15 < 20 shows the
        // no-more toast.
        xRecyclerView.loadMoreComplete();
        page++;
        if (attributeAdapter.getList().size()>=(page*pageSize)) {
            initDataList(page, id);
        } else {
            Toast.makeText(this, "没有更多了", Toast.LENGTH_SHORT).show();
        }
    }

    /*
    获取不同页的数据
     */
    @Background
    void initDataList(int page, String id) {
        try {
            // Cache-suppressing headers are set on the client before every request.
            baiduClient.setHeader("CacheControl", "no-cache");
            baiduClient.setHeader("Pragma", "no-cache");
            baiduClient.setHeader("Expires", "-1");
            // Uses the page and id parameters, which shadow the fields; listData still reads the
            // page field to decide whether to clear.
            PriceSquare<QuteWine> infoData = baiduClient.getProductByRecordIdList(Long.valueOf(id), page, pageSize, sortby);
            listData(infoData);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @UiThread
    void listData(PriceSquare<QuteWine> productList) {
        // A missing or empty result changes nothing, so a refresh or re-sort that returns no rows
        // leaves the previous rows on screen.
        if (productList != null && productList.getContents()!=null&&productList.getContents().size() > 0) {
            if (page == 0) {
                list.clear();
            }
            list.addAll(productList.getContents());
            attributeAdapter.setList(list);

        }
    }

    //点击对应的listview排序规则

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.product_search_priceOrder:
                sortby="price:1";
                break;
            case R.id.product_search_distanceOrder:
                sortby="distance:1";
                break;
            case R.id.product_search_order:
                sortby="timestamp:1";
                break;
            default:
                break;
        }
        // A new sort order starts again from the first page, so the old rows are replaced.
        page=0;
        initDataList(page, id);
    }
}
