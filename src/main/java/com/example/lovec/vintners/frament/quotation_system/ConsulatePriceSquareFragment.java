/*
 * Shows a paged list of price quotes fetched from a geosearch web service and filtered by the
 * user's product, region, label, price and sort conditions. initView sets up the pull-to-refresh
 * list and reads the shared condition list and cached labels from MyApplication. It builds the
 * label popup, or first fetches the labels in the background. Refresh, load-more, reload and label
 * selection all call getProduct, which builds the query URL from the conditions and the parent
 * FragmentPriceSquare's city and province. getProduct then queues a Volley request whose result
 * reaches refreshData or handleError on the UI thread. currentPage is the shared paging state, and
 * page 0 replaces the list instead of appending to it.
 */
package com.example.lovec.vintners.frament.quotation_system;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.base_library.authority.authent.AuthenticationResult;
import com.example.base_library.authority.authent.GetAuthenticationResult;
import com.example.base_library.httprequest.MyVolleyError;
import com.example.control_library.loadingView.UniversalLoadingView;
import com.example.data_library.tool.StringUtils;
import com.example.lovec.vintners.MyApplication;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.adapter.offer.ConsulPriceAdapter;
import com.example.lovec.vintners.entity.Condition;
import com.example.lovec.vintners.entity.quotation_system.JsonQuteWine;
import com.example.lovec.vintners.entity.quotation_system.QuteWine;
import com.example.lovec.vintners.httprequest.SingleVolleyRequestQueue;
import com.example.lovec.vintners.json.OfferLabel;
import com.example.lovec.vintners.json.Result;
import com.example.lovec.vintners.myinterface.OfferRestClient;
import com.example.lovec.vintners.myinterface.Token_;
import com.example.lovec.vintners.tool.GetTime;
import com.example.lovec.vintners.ui.quotation_system.ActivityAddQuotePrice_;
import com.example.lovec.vintners.ui.quotation_system.ActivityConditionScreening_;
import com.example.lovec.vintners.ui.quotation_system.ProductSearchActivity_;
import com.example.lovec.vintners.ui.quotation_system.base.BaseFragment;
import com.flyco.animation.BaseAnimatorSet;
import com.flyco.animation.BounceEnter.BounceTopEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.MaterialDialog;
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
public class ConsulatePriceSquareFragment extends BaseFragment implements XRecyclerView.LoadingListener {

    @ViewById(R.id.consulprice_recyclerView)
    XRecyclerView recyclerView;
    @ViewById(R.id.consulprice_loading)
    UniversalLoadingView mLoading;
    /**
     * Zero-based page index sent as page_index; a value of 0 also makes refreshData clear the list
     * and makes reload show the loading state.
     */
    private int currentPage;
    @ViewById(R.id.heads)
    LinearLayout heads;
    @ViewById(R.id.product_text)
    TextView product_text;
    @ViewById(R.id.region_text)
    TextView region_text;
    @ViewById(R.id.label_text)
    TextView label_text;
    /**
     * Stays null until setLabels runs, so tapping the label header does nothing before the labels
     * are loaded.
     */
    SelectTypePop labelPop;
    private ConsulPriceAdapter consulPriceAdapter;
    private List<QuteWine> quteList;

    /**
     * Shared condition list from MyApplication; getProduct reads type 0 as product, 1 as price
     * band by position, 2 as region and 4 as label.
     */
    private ArrayList<Condition> conditions;
    private MyApplication myApplication;
    private BaseAnimatorSet bas_in;
    private BaseAnimatorSet bas_out;

    /**
     * Entries for the label popup; initView may replace it with the application's cached list, and
     * refreshLabel appends to it.
     */
    public ArrayList<Cityinfo> labelArrayList = new ArrayList<>();
    @RestService
    OfferRestClient offerRestClient;
    @Pref
    Token_ token;

    /**
     * Returns the generated subclass through its builder so the annotation-driven injection takes
     * place.
     */
    public static ConsulatePriceSquareFragment newInstance() {
        new ConsulatePriceSquareFragment_();
        return ConsulatePriceSquareFragment_.builder()
                .build();
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_consulate_ps;
    }

    @Override
    public void initAfter(Bundle savedInstanceState) {
        // Binds before initView because initView and everything after it rely on the content view
        // being in place.
        ButterKnife.bind(this, getContentView());
        initView();
    }

    @Click(R.id.search)
    void clickSearch() {
        ProductSearchActivity_.intent(getActivity()).ft(false).geotable_id("151690").start();
    }

    public void initView() {
        // The views are looked up from the content view here, so they are set when initView runs.
        recyclerView = (XRecyclerView) findViewById(R.id.consulprice_recyclerView);
        mLoading = (UniversalLoadingView) findViewById(R.id.consulprice_loading);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setAutoMeasureEnabled(true);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(7);
        recyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        recyclerView.setLoadingListener(this);

        // The retry action on the loading view repeats the current page through reload.
        mLoading.setOnReloadListener(() -> {
            reload();
        });

        // Must run before any response arrives, because refreshData appends to the quteList and
        // adapter created here.
        initgLv();
        myApplication = (MyApplication) getActivity().getApplication();
        conditions = myApplication.getConditions();

        labelArrayList = myApplication.getResult();
        // Uses the application's cached labels when there are any; otherwise getGroup loads them
        // and calls setLabels later.
        if (labelArrayList != null && labelArrayList.size() > 0) {
            setLabels();
        } else {
            getGroup();
        }

    }

    /**
     * Fetches only when the parent has a city, and passes no=true so currentPage is kept and the
     * same page is requested again; the loading state is shown only for page 0.
     */
    public void reload() {
        String currentCity = ((FragmentPriceSquare) getParentFragment()).getCity();
        if (StringUtils.isNotEmpty(currentCity)) {
            if (currentPage == 0) {
                mLoading.postLoadState(UniversalLoadingView.State.LOADING);
            }
            getProduct(true, true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Conditions are re-read from MyApplication on every resume, and once the parent has a
        // location the list is refreshed from page 0.
        conditions = myApplication.getConditions();
        if (((FragmentPriceSquare) getParentFragment()).getBdLocations() != null) {
            onRefresh();
        }
    }


    @Override
    public void onRefresh() {
        // Resets the header captions to their defaults; getProduct then overwrites them with the
        // names of any matching conditions.
        heads.setVisibility(View.VISIBLE);
        product_text.setText("产品");
        region_text.setText("地区");
        label_text.setText("标签");
        getProduct(true, false);
    }

    @Override
    public void onLoadMore() {
        product_text.setText("产品");
        region_text.setText("地区");
        label_text.setText("标签");
        getProduct(false, false);
    }

    int mScrollThreshold = 0;

    /**
     * Product and region open the screening activity with the parent's city and province and
     * barType 0 or 2; label shows the popup only once it exists.
     */
    @Click({R.id.product, R.id.region, R.id.label})
    void click(View view) {
        switch (view.getId()) {
            case R.id.product:
                ActivityConditionScreening_.intent(this).city(((FragmentPriceSquare) getParentFragment()).getCity())
                        .province(((FragmentPriceSquare) getParentFragment()).getProvince())
                        .barType(0).start();
                break;
            case R.id.region:
                ActivityConditionScreening_.intent(this).city(((FragmentPriceSquare) getParentFragment()).getCity())
                        .province(((FragmentPriceSquare) getParentFragment()).getProvince())
                        .barType(2).start();
                break;
            case R.id.label:
                if (labelPop != null)
                    labelPop.showPopupWindow(view);
                break;
            default:
                break;
        }
    }

    /**
     * ft=true resets to page 0 and ft=false advances one page, unless no is true, which keeps
     * currentPage as it is; for example, ft=false and no=false with currentPage 2 requests page 3.
     */
    public void getProduct(boolean ft, boolean no) {
        if (!no) {
            if (ft) {
                currentPage = 0;
            } else {
                currentPage++;
            }
        }

        // A non-null condition list gives a local search with q, region, filter and sortby; a null
        // list gives a nationwide search.
        String uris = "";
        if (conditions != null) {
            uris = uris + "http://api.map.baidu.com/geosearch/v3/local?ak=YOUR_BAIDU_AK&geotable_id=151690";
            boolean _ft = false;
            try {
                // The q value is single-quoted and holds the UTF-8 encoded keywords joined by
                // commas; _ft records whether the first keyword has been written, so a product and
                // a label give q='product,label'.
                uris += "&q='";
                // product and label keywords (except "all") make up the search query
                for (Condition condition : conditions) {
                    // Product conditions are always included; label conditions are included only
                    // when they are not the all-labels entry.
                    if (condition.getType() == 0 || (4 == condition.getType() && !condition.getName().equals("全部"))) {
                        if (condition.getType() == 0) {
                            product_text.setText(condition.getName());
                        } else if (4 == condition.getType()) {
                            label_text.setText(condition.getName());
                        }
                        if (_ft) {
                            uris = uris + "," + URLEncoder.encode(condition.getName(), "UTF-8");
                        } else {
                            uris = uris + URLEncoder.encode(condition.getName(), "UTF-8");
                            _ft = true;
                        }

                    }
                }
                uris += "'";
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // _ft is reused and now records whether a filter parameter has been appended.
            _ft = false;
            for (Condition condition : conditions) {

                // The two names for the current city and province are replaced by the parent's
                // actual city or province; any other name is sent as written, and each region
                // condition appends its own region parameter.
                if (2 == condition.getType()) {
                    try {
                        if (condition.getName().equals("本市")) {
                            uris = uris + "&region=" + URLEncoder.encode(((FragmentPriceSquare) getParentFragment()).getCity(), "UTF-8");
                            region_text.setText(((FragmentPriceSquare) getParentFragment()).getCity());
                        } else if (condition.getName().equals("本省")) {
                            uris = uris + "&region=" + URLEncoder.encode(((FragmentPriceSquare) getParentFragment()).getProvince(), "UTF-8");
                            region_text.setText(((FragmentPriceSquare) getParentFragment()).getProvince());
                        } else {
                            uris = uris + "&region=" + URLEncoder.encode(condition.getName(), "UTF-8");
                            region_text.setText(condition.getName());
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else if (condition.getType() == 0) {
                    product_text.setText(condition.getName());
                } else if (1 == condition.getType()) {
                    // Positions 1 to 5 pick a price band, so position 3 adds price 300–500;
                    // position 0 adds no filter, and any other positive position adds only the
                    // publish filter.
                    if (condition.getPosition() > 0) {
                        switch (condition.getPosition()) {
                            case 1:
                                uris += "&filter=price:0,100|publish:1";
                                _ft = true;
                                break;
                            case 2:
                                uris += "&filter=price:100,300|publish:1";
                                _ft = true;
                                break;
                            case 3:
                                uris += "&filter=price:300,500|publish:1";
                                _ft = true;
                                break;
                            case 4:
                                uris += "&filter=price:500,800|publish:1";
                                _ft = true;
                                break;
                            case 5:
                                uris += "&filter=price:800,8000000|publish:1";
                                _ft = true;
                                break;
                            default:
                                uris += "&filter=publish:1";
                                _ft = true;
                                break;
                        }
                    }
                }
            }
            uris += "&sortby=" + PSSortFragment.sortby(conditions);
            // Ensures the publish:1 filter is present when no price condition added one.
            if (!_ft) {
                uris += "&filter=publish:1";
            }
        } else {
            uris += "http://api.map.baidu.com/geosearch/v3/";
            if (((FragmentPriceSquare) getParentFragment()).getNearbyFilter()) {
                uris += "local?region=全国";
            } else {
                uris += "local?region=全国";
            }
            uris += "&geotable_id=151690&ak=YOUR_BAIDU_AK";
            // Order model 3 omits sortby; every other model sorts by newest timestamp first.
            if (((FragmentPriceSquare) getParentFragment()).getOrderModel() != 3) {
                uris = uris + "&sortby=timestamp:-1";
            }
            uris += "&filter=publish:1";
        }
        // Pages hold 50 items, and the current time is appended so every request URL differs from
        // the previous ones.
        uris = uris + "&page_index=" + currentPage + "&page_size=50&refresh=" + GetTime.getTime();
        // The blocking dialog appears only for page-0 requests made with no=true, that is from
        // reload and label selection.
        if (currentPage == 0) {
            if (no)
                showDialogLoading("加载中...");
        }
        // Both callbacks go to @UiThread methods, so the views are touched only on the main
        // thread.
        SingleVolleyRequestQueue.getInstance(getActivity().getApplication()).addToRequestQueue(new StringRequest(uris, response -> handleData(response), error -> handleError(error)));

    }

    @UiThread
    public void handleData(String response) {
        // The recyclerView check skips parsing once the view is gone; the response is parsed with
        // Gson into JsonQuteWine.
        dismissDialogLoading();
        if (recyclerView != null) {
            recyclerView.setNoMore(true);
            Gson gson = new Gson();
            JsonQuteWine jsonQuteWine = gson.fromJson(response, JsonQuteWine.class);
            refreshData(jsonQuteWine);
        }
    }

    /**
     * Ends the refresh indicator and lets MyVolleyError report the failure; the list keeps its
     * current items.
     */
    @UiThread
    public void handleError(VolleyError error) {
        dismissDialogLoading();
        if (recyclerView != null) {
            recyclerView.refreshComplete();
            recyclerView.setNoMore(true);
            MyVolleyError.getVolleyError(getActivity(), error);
        }
    }

    /**
     * The adapter holds quteList itself, so refreshData changes this same list and then only
     * notifies the adapter.
     */
    public void initgLv() {
        recyclerView.setNoMore(true);
        quteList = new ArrayList<>();
        consulPriceAdapter = new ConsulPriceAdapter(quteList, this);
        recyclerView.setAdapter(consulPriceAdapter);
    }

    /**
     * The list changes only when contents is non-null: page 0 clears it first and other pages
     * append, so an empty page 0 leaves the list empty.
     */
    public void refreshData(JsonQuteWine jsonQuteWine) {
        if (mLoading == null) {
            recyclerView.refreshComplete();
            mLoading.postLoadState(UniversalLoadingView.State.LOADING_EMPTY);
            return;
        }
        if (jsonQuteWine != null) {
            if (jsonQuteWine.getContents() != null) {
                mLoading.postLoadState(UniversalLoadingView.State.GONE);
                recyclerView.refreshComplete();
                if (currentPage == 0) {
                    quteList.clear();
                }
                if (jsonQuteWine.getContents().size() > 0) {
                    quteList.addAll(jsonQuteWine.getContents());
                }

                if (consulPriceAdapter == null) {
                    consulPriceAdapter = new ConsulPriceAdapter(quteList, this);
                    recyclerView.setAdapter(consulPriceAdapter);
                } else {
                    consulPriceAdapter.notifyDataSetChanged();
                }
            } else {
                recyclerView.refreshComplete();
                mLoading.postLoadState(UniversalLoadingView.State.GONE);
            }

        } else {
            recyclerView.refreshComplete();
            mLoading.postLoadState(UniversalLoadingView.State.GONE);
        }
    }

    /**
     * Runs on a background thread and authenticates with the stored access token, or an empty
     * string if none is stored; any exception leads to refreshLabel(null), which changes nothing.
     */
    @Background
    void getGroup() {
        Result<ArrayList<OfferLabel>> result = null;
        try {
            offerRestClient.setBearerAuth(token.accessToken().getOr(""));
            result = offerRestClient.getGroup();
            refreshLabel(result);
        } catch (Exception e) {
            e.printStackTrace();
            refreshLabel(null);
        }
    }

    @UiThread
    void refreshLabel(Result<ArrayList<OfferLabel>> result) {
        // Adds the all-labels entry as id 1 and then the server labels as ids 2 to n+1, so three
        // labels get ids 2, 3 and 4; entries are appended to any existing ones.
        if (result != null && result.getErrCode() == 0 && result.getContent() != null) {
            if (labelArrayList == null)
                labelArrayList = new ArrayList<>();
            labelArrayList.add(new Cityinfo(1, "全部"));
            for (int i = 1; i <= result.getContent().size(); i++) {
                labelArrayList.add(new Cityinfo(i + 1, result.getContent().get(i - 1).getName()));
            }
            setLabels();
        }
    }

    /**
     * Each call builds a new popup over labelArrayList; choosing an entry replaces the single
     * label condition and reloads from page 0.
     */
    void setLabels() {
        labelPop = new SelectTypePop(getActivity(), labelArrayList, new PopListener() {
            @Override
            public void onClik(int position, Cityinfo select) {
                labelPop.dismiss();
                label_text.setText(select.getCity_name());
                // Set by hand because getProduct is called with no=true, which does not reset the
                // page.
                currentPage = 0;
                if (conditions == null)
                    conditions = new ArrayList<>();
                // replace any existing label condition with the selected one
                int i = -1;
                for (int z = 0; z < conditions.size(); z++) {
                    if (conditions.get(z).getType() == 4) {
                        i = z;
                        break;
                    }
                }
                if (i >= 0)
                    conditions.remove(i);
                // The popup entry's type is stored as the condition's position.
                conditions.add(new Condition(4, select.getCity_name(), select.getType()));
                getProduct(true, true);
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Closes any loading dialog when the fragment is hidden so that it does not stay on
        // screen.
        dismissDialogLoading();
        super.onHiddenChanged(hidden);
    }

    /**
     * Asks whether to reply to the quote; the second button opens the add-quote screen unless the
     * quote belongs to the logged-in user.
     */
    public void showBox(QuteWine quteWine) {
        bas_in = new BounceTopEnter();
        bas_out = new SlideBottomExit();
        final MaterialDialog dialog = new MaterialDialog(getActivity());
        dialog.content("是否回复" + quteWine.getTitle() + "的询价？").btnText("取消", "去报价")
                .showAnim(bas_in).dismissAnim(bas_out).show();
        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
            }
        }, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                AuthenticationResult result = GetAuthenticationResult.getInstance().getAuthenticationResult();
                // With no authentication result the user is treated as someone else, so the
                // add-quote screen opens.
                if (result == null || quteWine.getUid() != result.getContent().getUid()) {
                    ActivityAddQuotePrice_.intent(getActivity()).quteWine(quteWine).ft(false).start();
                } else {
                    handler.postDelayed(runnable, 500);
                }
                dialog.dismiss();
            }
        });

    }

    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
        }
    };
}
