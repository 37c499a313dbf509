/*
 * Shows a paged list of wine quotations fetched from a geosearch HTTP endpoint, with filter bars
 * for product, region, label and price above it. The filters are held in a list of conditions
 * taken from the application object. The label and price popups replace one condition of their
 * type and reload. The product and region bars open a screening activity instead. getProduct
 * builds the query URL from the conditions, or from the parent fragment's city or location when
 * the list is null, and sends a Volley request; its response passes through handleData into
 * refreshData, which fills the adapter's list. Label entries come from the application cache or,
 * when that is empty, from a background REST call whose result is applied on the UI thread.
 */
package com.example.lovec.vintners.frament.quotation_system;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.base_library.httprequest.MyVolleyError;
import com.example.control_library.loadingView.UniversalLoadingView;
import com.example.data_library.tool.StringUtils;
import com.example.lovec.vintners.MyApplication;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.adapter.offer.QuotationListItmeAdapter;
import com.example.lovec.vintners.entity.Condition;
import com.example.lovec.vintners.entity.quotation_system.JsonQuteWine;
import com.example.lovec.vintners.entity.quotation_system.PriceLabel;
import com.example.lovec.vintners.entity.quotation_system.QuteWine;
import com.example.lovec.vintners.httprequest.SingleVolleyRequestQueue;
import com.example.lovec.vintners.json.OfferLabel;
import com.example.lovec.vintners.json.Result;
import com.example.lovec.vintners.myinterface.OfferRestClient;
import com.example.lovec.vintners.myinterface.Token_;
import com.example.lovec.vintners.tool.GetTime;
import com.example.lovec.vintners.ui.quotation_system.ActivityConditionScreening_;
import com.example.lovec.vintners.ui.quotation_system.ProductSearchActivity_;
import com.example.lovec.vintners.ui.quotation_system.base.BaseFragment;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.solnevan.MyView.SelectTypePop;
import com.solnevan.entity.Cityinfo;
import com.solnevan.myinterface.PopListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.androidannotations.rest.spring.annotations.RestService;

@EFragment
public class QutePriceSquareFragment extends BaseFragment implements XRecyclerView.LoadingListener {
    /**
     * Zero-based page index sent as page_index. Refresh and the popups reset it to 0, and
     * load-more adds one. refreshData clears the list only while it is 0.
     */
    private int currentPage;
    @ViewById(R.id.quteprice_recyclerView)
    XRecyclerView recyclerView;
    @ViewById(R.id.quteprice_loading)
    UniversalLoadingView mLoading;
    @ViewById(R.id.head)
    LinearLayout head;
    QuotationListItmeAdapter adapter;
    SelectTypePop pricePop, labelPop;
    @ViewById(R.id.region_text)
    TextView region_text;

    @ViewById(R.id.product_text)
    TextView product_text;

    @ViewById(R.id.price_text)
    TextView price_text;

    @ViewById(R.id.label_text)
    TextView label_text;


    /**
     * Entries for the label popup. When filled by refreshLabel, the first is "全部" with type 1 and
     * the server labels follow with types 2 onward.
     */
    public ArrayList<Cityinfo> labelArrayList = new ArrayList<>();


    /**
     * Read only when conditions is null: 2 sorts by price ascending and 1 by timestamp descending.
     * It starts at 1, so the newest-first sort applies.
     */
    int orderModel = 1;


    /**
     * Filter list keyed by condition type: 0 product, 1 price, 2 region, 4 label. For price
     * conditions the position field selects the price range.
     */
    private ArrayList<Condition> conditions = new ArrayList<>();
    private MyApplication myApplication;
    @Pref
    Token_ token;

    @RestService
    OfferRestClient offerRestClient;

    /**
     * Builds the generated subclass through its builder, so the annotated views, preferences and
     * REST client are injected.
     */
    public static QutePriceSquareFragment newInstance() {
        new QutePriceSquareFragment_();
        return QutePriceSquareFragment_.builder().build();
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_qute_ps;
    }

    @Override
    public void initAfter(Bundle savedInstanceState) {
        ButterKnife.bind(this, getContentView());

        initView();
    }



    public void initView() {

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setAutoMeasureEnabled(true);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView = (XRecyclerView) findViewById(R.id.quteprice_recyclerView);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(7);
        recyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        recyclerView.setLoadingListener(this);

        mLoading = (UniversalLoadingView) findViewById(R.id.quteprice_loading);
        // The price popup is built at once from PriceLabel.getPrice, while the label popup waits
        // for label data.
        setPrices();
        mLoading.setOnReloadListener(this::reload);

        // quteList and the adapter must exist before any response reaches refreshData, which adds
        // to quteList directly.
        initgLv();

        myApplication = (MyApplication) getActivity().getApplication();
        conditions = myApplication.getConditions();
        labelArrayList = myApplication.getResult();
        // Cached labels build the popup at once. Otherwise they are fetched in the background, and
        // the label bar does nothing until that succeeds.
        if (labelArrayList != null && labelArrayList.size() > 0) {
            setLabels();
        } else {
            getGroup();
        }

    }

    /**
     * Runs only when the parent has a non-empty city. retry is true, so getProduct leaves
     * currentPage as it is and the same page is requested again with the loading dialog.
     */
    public void reload() {
        if (StringUtils.isNotEmpty(((FragmentPriceSquare) getParentFragment()).getCity())) {
            mLoading.postLoadState(UniversalLoadingView.State.LOADING);
            getProduct(true, true);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Conditions are read again from the application on every resume. A refresh then runs if
        // the parent has a location or a non-empty city.
        conditions = myApplication.getConditions();
        if (((FragmentPriceSquare) getParentFragment()).getBdLocations() != null) {
            onRefresh();
        } else if (!((FragmentPriceSquare) getParentFragment()).getCity().equals("")) {
            onRefresh();
        }


    }


    /**
     * 去网络请求标签
     */
    @Background
    void getGroup() {

        try {
            // Sends the stored access token as a bearer token, or an empty string when none is
            // stored.
            offerRestClient.setBearerAuth(token.accessToken().getOr(""));
            Result<ArrayList<OfferLabel>> result = offerRestClient.getGroup();
            refreshLabel(result);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure passes null, which refreshLabel ignores, so no label popup is built.
            refreshLabel(null);
        }

    }

    /**
     * 在UI线程刷新标签
     *
     * @param result
     */
    @UiThread
    void refreshLabel(Result<ArrayList<OfferLabel>> result) {

        // Applies only when errCode is 0 and content is non-null. Entries are appended, not
        // replaced.
        if (result != null && result.getErrCode() == 0 && result.getContent() != null) {
            if (labelArrayList == null) {
                labelArrayList = new ArrayList<>();
            }
            labelArrayList.add(new Cityinfo(1, "全部"));
            // Example: content [X, Y] yields (1, "全部"), (2, X), (3, Y); each server label's type
            // is its index plus two.
            for (int i = 1; i <= result.getContent().size(); i++) {
                labelArrayList.add(new Cityinfo(i + 1, result.getContent().get(i - 1).getName()));
            }
            setLabels();
        }

    }


    /**
     * 产品筛选排序
     *
     * @param v
     */
    @Click({R.id.product, R.id.region, R.id.label, R.id.price, R.id.priceproductSearch})
    void sortClick(View v) {

        // Product and region open the screening activity with the parent's city and province,
        // using barType 0 or 2. Label and price show their popups only once they have been built.
        switch (v.getId()) {

            case R.id.product:
                ActivityConditionScreening_.intent(this).city(((FragmentPriceSquare) getParentFragment()).getCity()).
                        province(((FragmentPriceSquare) getParentFragment()).getProvince()).barType(0).start();
                break;
            case R.id.region:
                ActivityConditionScreening_.intent(this).city(((FragmentPriceSquare) getParentFragment()).getCity()).
                        province(((FragmentPriceSquare) getParentFragment()).getProvince()).barType(2).start();
                break;
            case R.id.label:
                if (labelPop != null) {

                    labelPop.showPopupWindow(v);

                }
                break;

            case R.id.price:
                if (pricePop != null)
                    pricePop.showPopupWindow(v);
                break;
            case R.id.priceproductSearch:
                ProductSearchActivity_.intent(getActivity()).ft(true).geotable_id("150961").start();
                break;

        }
    }

    /**
     * 标签筛选弹窗，选中后替换标签条件并重新加载
     */
    void setLabels() {
        labelPop = new SelectTypePop(getActivity(), labelArrayList, new PopListener() {
            @Override
            public void onClik(int position, Cityinfo select) {
                labelPop.dismiss();
                label_text.setText(select.getCity_name());
                // Entries with type 1 or more clear labelName, and a type-0 entry stores its own
                // name.
                if (select.getType() >= 1) {
                    labelName = "";
                } else {
                    labelName = select.getCity_name();

                }

                currentPage = 0;
                if (conditions == null)
                    conditions = new ArrayList<>();
                // Only the first type-4 condition is removed before the new one is appended. A
                // selected "全部" stays in the list but is skipped when the q parameter is built.
                int index = -1;


                for (int i = 0; i < conditions.size(); i++) {
                    if (conditions.get(i).getType() == 4) {
                        index = i;
                        break;

                    }
                }
                if (index >= 0)
                    conditions.remove(index);


                conditions.add(new Condition(4, select.getCity_name(), select.getType()));
                // getProduct ignores currentPage when retry is true, so the reset to 0 above is
                // what restarts paging. It also makes the loading dialog show.
                getProduct(true, true);
            }

        });

    }


    void setPrices() {
        pricePop = new SelectTypePop(getActivity(), PriceLabel.getPrice(), new PopListener() {
            @Override
            public void onClik(int position, Cityinfo select) {
                pricePop.dismiss();
                // Same rule as the label popup: type 1 or more clears prictName, and type 0 stores
                // the entry's name.
                if (select.getType() >= 1) {

                    prictName = "";
                } else {
                    prictName = select.getCity_name();

                }

                currentPage = 0;
                if (conditions == null)
                    conditions = new ArrayList<>();
                int index = -1;


                for (int i = 0; i < conditions.size(); i++) {
                    if (conditions.get(i).getType() == 1) {
                        index = i;
                        break;

                    }
                }
                if (index >= 0)
                    conditions.remove(index);


                // The entry's type becomes the condition's position. getProduct maps positions 1
                // to 5 to price ranges; any other value adds no range, so only the publish:1
                // filter is used.
                conditions.add(new Condition(1, select.getCity_name(), select.getType()));
                getProduct(true, true);


            }

        });

    }

    String labelName;
    String prictName;
    int mScrollThreshold = 0;


    @Override
    public void onRefresh() {
        // retry is false, so getProduct resets currentPage to 0 before requesting.
        head.setVisibility(View.VISIBLE);
        getProduct(true, false);
    }

    @Override
    public void onLoadMore() {
        getProduct(false, false);
    }

    /**
     * @param refresh true 刷新  false 加载更多
     */
    public void getProduct(boolean refresh, boolean retry) {

        // With retry true the page stays as set by the caller, either unchanged for a reload or 0
        // as set by a popup.
        if (!retry) {
            if (refresh) {
                currentPage = 0;
            } else {
                currentPage++;
            }
        }


        String url = "";
        // The bar texts are reset to their defaults first, then overwritten by any matching
        // conditions below.
        product_text.setText("产品");
        label_text.setText("标签");
        price_text.setText("价格");

        // A non-null but empty list still takes this branch. It produces q='', region text "全国",
        // the sortby value and filter=publish:1.
        if (conditions != null) {
            url = url + "http://api.map.baidu.com/geosearch/v3/local?ak=YOUR_BAIDU_AK&geotable_id=150961";
            try {
                boolean flag = false;
                url = url + "&q='";
                // Only type 0 and type 4 names go into q, and the label entry "全部" is left out.
                // The names are joined by commas. For product A alone, q='A'; for A then label B,
                // q='A,B'.
                for (Condition condition : conditions) {
                    if (condition.getType() == 0 || (4 == condition.getType() && !condition.getName().equals("全部"))) {
                        if (condition.getType() == 0)
                            product_text.setText(condition.getName());
                        else if (4 == condition.getType()) {
                            label_text.setText(condition.getName());


                        }

                        if (flag) {
                            url += "," + URLEncoder.encode(condition.getName(), "UTF-8");
                        } else {

                            url = url + URLEncoder.encode(condition.getName(), "UTF-8");
                            flag = true;

                        }
                    }

                }
                url += "'";

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // This flag records whether a price range filter was added, so that the plain publish
            // filter is appended only when none was.
            boolean flag = false;
            region_text.setText("全国");

            for (Condition condition : conditions) {

                if (2 == condition.getType()) {
                    try {


                        // A "本市" region uses the parent's current city for both the URL and the
                        // bar text.
                        if (condition.getName().equals("本市")) {


                            url = url + "&region=" + URLEncoder.encode(((FragmentPriceSquare) getParentFragment()).getCity(), "UTF-8");
                            region_text.setText(((FragmentPriceSquare) getParentFragment()).getCity());

                        } else {

                            url = url + "&region=" + URLEncoder.encode(condition.getName(), "UTF-8");
                            region_text.setText(condition.getName());

                        }

                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else if (condition.getType() == 0) {

                    product_text.setText(condition.getName());


                } else if (1 == condition.getType()) {

                    price_text.setText(condition.getName());
                    // Example: position 3 appends &filter=price:300,500|publish:1. Each range also
                    // carries publish:1.
                    switch (condition.getPosition()) {
                        case 1:
                            flag = true;
                            url = url + "&filter=price:0,100|publish:" + 1;

                            break;
                        case 2:
                            flag = true;
                            url = url + "&filter=price:100,300|publish:" + 1;
                            break;
                        case 3:
                            flag = true;
                            url = url + "&filter=price:300,500|publish:" + 1;
                            break;
                        case 4:
                            flag = true;
                            url = url + "&filter=price:500,800|publish:" + 1;
                            break;
                        case 5:
                            flag = true;
                            url = url + "&filter=price:800,8000000|publish:" + 1;
                            break;
                    }

                }

            }

            // The sort expression comes from PSSortFragment.sortby, computed from the same
            // conditions.
            url = url + "&sortby=" + PSSortFragment.sortby(conditions);

            if (!flag) {
                url = url + "&filter=publish:1";

            }

        } else {
            url = url + "http://api.map.baidu.com/geosearch/v3/";
            // With the nearby filter on, the location is sent as longitude,latitude; otherwise the
            // parent's city is sent as the region.
            if (((FragmentPriceSquare) getParentFragment()).getNearbyFilter()) {
                url = url + "local?location=" +
                        ((FragmentPriceSquare) getParentFragment()).getLongitude()
                        + "," + ((FragmentPriceSquare) getParentFragment()).getLatitude();

            } else {

                try {
                    url = url + "local?region="
                            + URLEncoder.encode("" + ((FragmentPriceSquare) getParentFragment()).getCity(), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            }

            url = url + "&geotable_id=150961&ak=YOUR_BAIDU_AK";
            if (orderModel == 2) {

                url = url + "&sortby=price:1";//升序
            } else if (orderModel == 1) {
                url = url + "&sortby=timestamp:-1";
            }

            url = url + "&filter=publish:1";


        }

        // Pages hold 50 items. The refresh parameter carries the value of GetTime.getTime.
        url = url + "&page_index=" + currentPage + "&page_size=50&refresh=" + GetTime.getTime();

        // The dialog shows only for retried page-0 requests, which come from reload and the
        // popups.
        if (currentPage == 0 && retry)
            showDialogLoading("加载中...");

        // The page is captured per request, and a response is applied only if currentPage still
        // equals it. For example, a load-more reply for page 1 that arrives after a refresh reset
        // the page to 0 is dropped. Errors are handled without this check.
        final int requestedPage = currentPage;
        StringRequest stringRequest = new StringRequest(url, response -> {

            if (requestedPage == currentPage)
                handleData(response);

        }, this::handleError);
        SingleVolleyRequestQueue.getInstance(getActivity().getApplication())
                .addToRequestQueue(stringRequest);

    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        // Closes any loading dialog whenever the fragment is shown or hidden.
        dismissDialogLoading();
        super.onHiddenChanged(hidden);
    }

    public void handleData(String date) {
        Gson gson = new Gson();
        dismissDialogLoading();

        // The raw response is parsed into JsonQuteWine, and refreshData handles a null result.
        JsonQuteWine lastInfo = gson.fromJson(date, JsonQuteWine.class);
        refreshData(lastInfo);

    }

    public void handleError(VolleyError error) {
        dismissDialogLoading();
        // An error shows the empty state and stops the pull-to-refresh animation.
        mLoading.postLoadState(UniversalLoadingView.State.LOADING_EMPTY);
        if (recyclerView != null)
            recyclerView.refreshComplete();
        MyVolleyError.getVolleyError(getActivity(), error);
    }

    private List<QuteWine> quteList;

    /**
     * The adapter is given quteList itself, so refreshData changes that list and then calls
     * notifyDataSetChanged.
     */
    public void initgLv() {
        quteList = new ArrayList<>();
        adapter = new QuotationListItmeAdapter(getActivity(), quteList);
        recyclerView.setAdapter(adapter);

    }

    public void refreshData(JsonQuteWine jsonQuteWine) {
        if (recyclerView == null) {
            recyclerView = (XRecyclerView) findViewById(R.id.quteprice_recyclerView);
        }

        // A null result or null contents shows the empty state and leaves the list as it is.
        if (jsonQuteWine == null) {

            if (mLoading != null)
                mLoading.postLoadState(UniversalLoadingView.State.LOADING_EMPTY);
        } else {

            List<QuteWine> quteWines = jsonQuteWine.getContents();

            if (quteWines == null) {
                if (mLoading != null)
                    mLoading.postLoadState(UniversalLoadingView.State.LOADING_EMPTY);

            } else {
                if (mLoading != null)
                    mLoading.postLoadState(UniversalLoadingView.State.GONE);

                if (recyclerView != null)
                    recyclerView.refreshComplete();

                // Page 0 replaces the list, and later pages append to it. An empty page marks the
                // list as having no more items.
                if (currentPage == 0) {
                    quteList.clear();

                }


                if (quteWines.size() > 0) {
                    quteList.addAll(quteWines);

                } else {
                    if (recyclerView != null)
                        recyclerView.setNoMore(true);
                }

                // If the adapter is missing, a new one is created over quteList and attached.
                if (adapter == null) {
                    adapter = new QuotationListItmeAdapter(getActivity(), quteList);
                    if (recyclerView != null)
                        recyclerView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
            }


        }


    }


}
