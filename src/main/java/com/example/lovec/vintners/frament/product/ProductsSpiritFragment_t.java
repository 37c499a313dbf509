/*
 * Shows a catalogue screen for one product type. It has a brand list whose header holds a grid of
 * up to fifteen hot-brand images and a horizontal strip of hot products, plus a right-hand drawer
 * that lists the chosen brand's products page by page. The type code comes from the fragment
 * arguments and goes into every catalogue request; initViews must run before initData, which wires
 * adapters and listeners onto the views initViews creates. Choosing a brand stores currentBrandId
 * and currentBrandImage and opens the drawer; onStartRun fetches page 0 for the current tab, and
 * onBottomLoad appends later pages tracked in currentPage. The all/agent tabs switch
 * currentSelectedTab and restart the run, and the collect button toggles a product's favourite
 * through authorised POST requests that update the row in place.
 */
package com.example.lovec.vintners.frament.product;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.example.base_library.http.HttpUrl;
import com.example.control_library.SVProgressHUD.SVProgressHUD;
import com.example.lovec.vintners.MyApplication;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.adapter.BaseFragments;
import com.example.lovec.vintners.baseadapter.products.HorizontalScrollRecyclerViewAdapter;
import com.example.lovec.vintners.baseadapter.products.ProductDrawerDetailAdapter;
import com.example.lovec.vintners.baseadapter.products.ProductsSpiritAdapter;
import com.example.lovec.vintners.entity.products.Product;
import com.example.lovec.vintners.entity.products.ProductBrand;
import com.example.lovec.vintners.entity.products.ProductsEntity;
import com.example.lovec.vintners.httprequest.SingleVolleyRequestQueue;
import com.example.lovec.vintners.ui.product.ProductDetailActivity;
import com.google.gson.reflect.TypeToken;
import com.zz.ZaneApp;
import com.zz.component.DividerItemDecoration;
import com.zz.component.ScrollBottomLoadListView;
import com.zz.component.SectionBar;
import com.zz.component.SectionBarClickListener;
import com.zz.component.ZPulldownableListView;
import com.zz.utils.GsonResponseBean;
import com.zz.utils.GsonResponseListBean;
import com.zz.utils.GsonUtil;
import com.zz.utils.ZaneUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as its own listener in four roles: section-bar touches, drawer tab clicks, the drawer
 * list's pull-down run (onStartRun) and its bottom scroll (onBottomLoad).
 */
public class ProductsSpiritFragment_t extends BaseFragments implements SectionBarClickListener, View.OnClickListener, ZPulldownableListView.OnPullDownListener, ScrollBottomLoadListView.OnScrollBottomListener {

    /**
     * Argument key under which getBundle stores the type code and initViews reads it back.
     */
    public static String CURRENTRODUCTTYPE = "currentProductType";
    View header;
    SectionBar sectionBar;
    TextView sectionView;
    ListView mListView;
    DrawerLayout mDrawerLayout;
    ScrollBottomLoadListView detailList;
    ProductDrawerDetailAdapter productDrawerDetailAdapter;
    TextView productdrawerAll;
    TextView productdrawerAgent;
    /**
     * Holds the fifteen hot-brand images of the list header; created in initViews, filled by
     * getHotProductBrand.
     */
    ImageViewHolder imageViewHolder;
    ProductsSpiritAdapter adapter;
    protected boolean mIsCreateRefresh = true;
    private RecyclerView mRecyclerView;
    private HorizontalScrollRecyclerViewAdapter recyclerViewAdapter;
    private View mViewNoResult;
    private int mNoResultTextId;
    protected TextView mTextViewNoResult;
    private boolean mIsShowNoResultView = false;
    /**
     * Drawer page counter: set to the fetched page after a successful getProductByBrand,
     * pre-incremented by onBottomLoad, and stepped back when that load fails.
     */
    int currentPage = 0;

    @Bind(R.id.factory_image)
    ImageView factory_image;
    @Bind(R.id.factory_name)
    TextView factory_name;

    /**
     * Drawer tab state: "1" for all, "2" for agent; the agent tab sends isagent=1, the all tab an
     * empty isagent.
     */
    public String currentSelectedTab = "1";//记录点击全部代理的标签

    /**
     * Picture URL of the chosen brand, loaded into factory_image only after a successful
     * first-page fetch.
     */
    public String currentBrandImage;
    /**
     * Brand whose products the drawer requests; stays "1" until the user picks a brand.
     */
    public String currentBrandId = "1";
    String currentProductType;//记录从外面传过来的type

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Binds the @Bind fields against the root view returned by the base class.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        return rootView;

    }

    /**
     * Pass a bundle from getBundle: initViews reads the type code from these arguments and calls
     * getString on them without a null check.
     */
    public static ProductsSpiritFragment_t newInstance(Bundle bundle) {
        ProductsSpiritFragment_t comment = new ProductsSpiritFragment_t();
        comment.setArguments(bundle);
        return comment;
    }


    /**
     * Maps each category constant to the type code "1" to "6" that is sent as the type query
     * parameter.
     */
    public enum ProductType {
        BAIJIU("1"),
        HONFJIU("2"),
        PIJIU("3"),
        YANGJIU("4"),
        YUTIAOJIU("5"),
        BAOJIANJIU("6");

        private String value;

        ProductType(String value) {

            this.value = value;
        }

        public String getValue() {
            return value;
        }

        /**
         * Changes the constant itself, so every later getValue and getBundle call on that constant
         * sees the new code.
         */
        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * Stores only the constant's current string code, not the enum, under CURRENTRODUCTTYPE.
     */
    public static Bundle getBundle(ProductType currentroductType) {
        Bundle bundle = new Bundle();
        bundle.putString(CURRENTRODUCTTYPE, currentroductType.getValue());
        return bundle;
    }

    /**
     * Pull-down callback registered in initPullToRefreshListView: reloads page 0 of the current
     * brand. For example, with currentSelectedTab "2" and currentBrandId "7" it requests
     * brandid=7, page=0, isagent=1.
     */
    @Override
    public void onStartRun(ZPulldownableListView view) {
        // Blanks the header first so the previous brand's name and picture do not linger while the
        // request is in flight.
        factory_name.setText("");
        factory_image.setImageResource(R.drawable.default_pic);

        if (TextUtils.equals(currentSelectedTab, "1")) {//代表全部
            getProductByBrand(currentBrandId, currentProductType, 0, "");
        } else {
            getProductByBrand(currentBrandId, currentProductType, 0, "1");
        }
    }

    // 根据品牌获取商品列表
    public void getProductByBrand(String brandId, String type, final int page, final String isagent) {

        // Replaces the drawer list with one page of the brand's products. The token map is
        // captured here, but access_token is read from it only when Volley calls getHeaders, so
        // the header uses the map's value at send time.
        final Map<String, String> mapToken = MyApplication.getInstance().getMapToken();
        Map<String, String> maps = new HashMap<>();
        maps.put("", "");
        JSONObject params = new JSONObject(maps);

        // The query carries type, brandid, page and isagent; onStartRun decides isagent from
        // currentSelectedTab and always passes page 0.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, HttpUrl.productByBrand + "?type=" + type +
                "&brandid=" + brandId + "&page=" + page + "&isagent=" + isagent, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        GsonResponseBean<ProductsEntity> entityGsonResponseBean = null;
                        entityGsonResponseBean = GsonUtil.fromJson(response.toString(),
                                new TypeToken<GsonResponseBean<ProductsEntity>>() {
                                }.getType());
                        // The response can arrive after onDestroyView, where unbind has nulled
                        // factory_image, or after detach, where getContext is null; the handler
                        // then returns before touching views, and endRun and the HUD dismissal
                        // below are skipped. Parsing above still runs first.
                        if (factory_image == null || getContext() == null) {
                            return;
                        }
                        // A missing data bean gives a null list, which setData and the size check
                        // below both accept.
                        List<Product> list = entityGsonResponseBean.getDataBean() != null
                                ? entityGsonResponseBean.getDataBean().getContent() : null;
                        // Only the exact message "OK" counts as success; any other message empties
                        // the drawer and shows the failure toast.
                        if (TextUtils.equals(entityGsonResponseBean.getMessage(), "OK")) {
                            productDrawerDetailAdapter.setData(list);
                            MyApplication.setGlide(getContext(), currentBrandImage, factory_image);

                            if (list != null && list.size() > 0) {
                                // The header name is the first product's factory name; an empty or
                                // null page blanks it.
                                factory_name.setText(list.get(0).getProduct_factory_name());
                            } else {
                                factory_name.setText("");
                            }
                            if (entityGsonResponseBean.getDataBean() != null)
                                detailList.hasMoreLoad(entityGsonResponseBean.getDataBean().isHasMore(0));
                            // Recorded only on success, so a failed refresh leaves currentPage
                            // where it was and the next bottom load continues from there.
                            currentPage = page;
                        } else {
                            productDrawerDetailAdapter.setData(null);
                            Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_SHORT).show();
                        }
                        // Runs on both the OK and the failure branch, ending the list's run and
                        // hiding the HUD.
                        detailList.endRun();
                        SVProgressHUD.dismiss(getActivity());
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A network or HTTP error empties the drawer instead of keeping the previous
                // brand's rows.
                productDrawerDetailAdapter.setData(null);
                detailList.endRun();
                SVProgressHUD.dismiss(getActivity());
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("Authorization", "bearer " + mapToken.get("access_token"));
                return map;
            }
        };
        // Added to the shared Volley queue built from the application context; Volley delivers
        // both listeners on the main thread, which the view updates above rely on.
        SingleVolleyRequestQueue.getInstance(getActivity().getApplication()).addToRequestQueue(request);
    }

    /**
     * Appends the next page of the brand's products. It uses the same URL shape as
     * getProductByBrand, but on success it adds rows instead of replacing them. It leaves the
     * header and HUD alone and does not change currentPage, which onBottomLoad already advanced.
     */
    public void loadProductByBrand(String brandId, String type, final int page, final String isagent) {

        final Map<String, String> mapToken = MyApplication.getInstance().getMapToken();
        Map<String, String> maps = new HashMap<>();
        maps.put("", "");
        JSONObject params = new JSONObject(maps);

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, HttpUrl.productByBrand + "?type=" + type +
                "&brandid=" + brandId + "&page=" + page + "&isagent=" + isagent, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        GsonResponseBean<ProductsEntity> entityGsonResponseBean = null;
                        entityGsonResponseBean = GsonUtil.fromJson(response.toString(),
                                new TypeToken<GsonResponseBean<ProductsEntity>>() {
                                }.getType());
                        List<Product> list = entityGsonResponseBean.getDataBean() != null
                                ? entityGsonResponseBean.getDataBean().getContent() : null;
                        if (TextUtils.equals(entityGsonResponseBean.getMessage(), "OK")) {
                            // Adds to the rows already shown; a non-OK message leaves them
                            // untouched and only shows a toast.
                            productDrawerDetailAdapter.addData(list);
                            if (entityGsonResponseBean.getDataBean() != null)
                                detailList.hasMoreLoad(entityGsonResponseBean.getDataBean().isHasMore(page));
                        } else {
                            Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_SHORT).show();
                        }
                        detailList.endRun();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                detailList.endRun();
                // Undoes onBottomLoad's increment so the next scroll retries the same page. For
                // example, currentPage 3 fails back to 2. A value of 0 is kept, so a failed
                // page 1 goes back to 0.
                if (currentPage > 0) {
                    currentPage--;
                }
                Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_SHORT).show();
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("Authorization", "bearer " + mapToken.get("access_token"));
                return map;
            }
        };
        SingleVolleyRequestQueue.getInstance(getActivity().getApplication()).addToRequestQueue(request);
    }

    /**
     * Bottom-scroll callback: currentPage is incremented before the call, so after a refresh to
     * page 0 the first bottom load requests page 1, the next page 2, and so on.
     */
    @Override
    public void onBottomLoad(ScrollBottomLoadListView view) {
        if (TextUtils.equals(currentSelectedTab, "1")) {
            loadProductByBrand(currentBrandId, currentProductType, ++currentPage, "");

        } else {
            loadProductByBrand(currentBrandId, currentProductType, ++currentPage, "1");
        }

    }

    /**
     * Sets up the drawer list with no dividers and no fading edge. The fragment becomes both its
     * pull-down and its bottom-scroll listener, and the bottom loading view starts hidden.
     */
    private void initPullToRefreshListView() {
        detailList.setDivider(null);
        detailList.setOnPullDownListener(this);
        detailList.setVerticalFadingEdgeEnabled(false);
        detailList.setOnScrollBottomListener(this);
        detailList.hideBottomView();
    }


    /**
     * Shows the empty-result panel. The first call inflates it, sizes it to the screen height
     * minus 50dp, anchors it to the bottom of the activity content and sets its text; later calls
     * only make it visible again. Call setNoResultTextId before the first show, because the text
     * id is applied only at inflation.
     */
    protected void onShowNoResultView() {
        if (mViewNoResult == null) {
            mViewNoResult = LayoutInflater.from(getContext())
                    .inflate(R.layout.view_no_search_result, new FrameLayout(getContext()), false);
            mTextViewNoResult = (TextView) mViewNoResult.findViewById(R.id.tv);
            mTextViewNoResult.setTextColor(Color.BLACK);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    ZaneApp.getScreenHeight() - ZaneUtils.dipToPixel(getContext(), 50));
            lp.gravity = Gravity.BOTTOM;
            mTextViewNoResult.setText(mNoResultTextId);
            mTextViewNoResult.setTextColor(Color.argb(255, 125, 125, 125));
            // Added to the activity's content, not this fragment's layout, so it overlays the
            // whole screen until hideNoResultView hides it.
            getActivity().addContentView(mViewNoResult, lp);
        } else {
            mViewNoResult.setVisibility(View.VISIBLE);
        }
        detailList.hideBottomView();
    }

    /**
     * Records the message resource for the panel and sets mIsShowNoResultView; it takes effect
     * only if called before the panel is first inflated.
     */
    protected void setNoResultTextId(int textId) {
        mNoResultTextId = textId;
        mIsShowNoResultView = true;
    }

    /**
     * Stops the drawer list's run, then unbind nulls factory_image and factory_name;
     * getProductByBrand's response handler checks factory_image for null to detect this.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        detailList.endRun();
        ButterKnife.unbind(this);
    }

    protected void hideNoResultView() {
        if (mViewNoResult != null) {
            mViewNoResult.setVisibility(View.GONE);
        }
    }

    /**
     * False until onShowNoResultView has created the panel at least once.
     */
    protected boolean isNoResultViewVisible() {
        return mViewNoResult != null && mViewNoResult.getVisibility() == View.VISIBLE;
    }

    protected void onRefreshEnd() {
        detailList.endRun();
    }

    /**
     * A null list leaves the panel as it is, an empty list shows it, and a non-empty list hides
     * it.
     */
    protected void onCheckNoResult(List items) {
        if (items != null) {
            if (items.size() == 0) {
                onShowNoResultView();
            } else {
                hideNoResultView();
            }
        }
    }

    /**
     * Builds the view tree: brand list and section bar, the drawer's two tabs and product list,
     * then the header with the hot-brand grid and hot-product strip. The root of
     * fragment_products_spirit is cast to DrawerLayout below, so that layout's root must be one,
     * and the fragment must have arguments.
     */
    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Bundle bundle = getArguments();
        // An absent type argument falls back to "1", the BAIJIU code.
        currentProductType = bundle.getString(CURRENTRODUCTTYPE, "1");

        View view = inflater.inflate(R.layout.fragment_products_spirit, null);
        mListView = (ListView) view.findViewById(R.id.lv);
        sectionBar = (SectionBar) view.findViewById(R.id.sb);
        sectionView = (TextView) view.findViewById(R.id.section);
        productdrawerAll = (TextView) view.findViewById(R.id.productdrawer_all);
        productdrawerAll.setText("全部");
        // The all tab starts selected, matching currentSelectedTab's initial "1".
        productdrawerAll.setSelected(true);
        productdrawerAgent = (TextView) view.findViewById(R.id.productdrawer_agent);
        productdrawerAgent.setText("代理");
        productdrawerAgent.setSelected(false);
        productdrawerAgent.setOnClickListener(this);
        productdrawerAll.setOnClickListener(this);
        detailList = (ScrollBottomLoadListView) view.findViewById(R.id.detailList);
        detailList.setOnScrollBottomListener(this);
        // Fills factory_image and factory_name from this layout; any drawer refresh writes to
        // them, so binding must come before one can run.
        ButterKnife.bind(this, view);

        // 初始化ListView相关
        initPullToRefreshListView();

        mDrawerLayout = (DrawerLayout) view;
        sectionBar.setListener(this);
        header = inflater.inflate(R.layout.product_spirit_header, null);

        // The holder binds the fifteen header images and becomes their click listener.
        imageViewHolder = new ImageViewHolder(header);

        mRecyclerView = (RecyclerView) header.findViewById(R.id.id_recyclerview_horizontal);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 0, 6, 0));

        // Both adapters start without data; the hot-product and brand-list requests in initData
        // fill them.
        recyclerViewAdapter = new HorizontalScrollRecyclerViewAdapter(getActivity(), null);
        mRecyclerView.setAdapter(recyclerViewAdapter);

        adapter = new ProductsSpiritAdapter(getActivity(), null);
        mListView.setAdapter(adapter);
        // The section bar works over the brand list, and its callbacks reach
        // sectionBarClickListener through the setListener call above.
        sectionBar.setListView(mListView);
        // Choosing a brand row stores its id and picture, opens the right drawer and empties the
        // drawer list, so the previous brand's products are not shown while the new page loads.
        mListView.setOnItemClickListener((adapterView, v, posion, id) -> {
            // 列表有头部，位置需减一
            ProductBrand productBrand = adapter.getItem(posion - 1);
            currentBrandId = productBrand.getId();
            currentBrandImage = productBrand.getPicurl();
            mDrawerLayout.openDrawer(Gravity.RIGHT);
            productDrawerDetailAdapter.setData(null);
        });

        mListView.addHeaderView(header);

        // Closing the drawer ends the list's run; opening it starts a run through post, so
        // startRun executes after the opening callback has returned.
        mDrawerLayout.setDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                detailList.endRun();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                detailList.post(new Runnable() {

                    @Override
                    public void run() {
                        detailList.startRun();
                    }
                });
            }
        });
        return view;
    }

    /**
     * Sends the three catalogue requests, then wires the drawer adapter and the click handlers. It
     * dereferences detailList and recyclerViewAdapter, so initViews must already have run.
     */
    @Override
    protected void initData() {
        // The three requests run concurrently, and each success handler dismisses the HUD that
        // getProductBrand shows, so whichever answers first hides it.
        getHotProductBrand(currentProductType);
        getProductBrand(currentProductType);
        getHotProduct(currentProductType);

        productDrawerDetailAdapter = new ProductDrawerDetailAdapter(getActivity(), null, "1");
        // Collect-button handler: needs a non-empty access token, then branches on favid; an empty
        // favid means the product is not collected yet, so it collects, otherwise it cancels that
        // favourite by id.
        productDrawerDetailAdapter.setOnCollectionButtonClickListener((posion, item) -> {
            Map<String, String> mapToken = MyApplication.getInstance().getMapToken();
            if (TextUtils.isEmpty(mapToken.get("access_token"))) {
                Toast.makeText(getActivity(), "请先登录后再试", Toast.LENGTH_SHORT).show();

            } else {
                if (TextUtils.isEmpty(item.getFavid())) {
                    doCollection(item.getTid(), item.getFid(), currentProductType, item, posion);
                } else {
                    doCancelCollection(item.getFavid(), item, posion);
                }
            }

        });
        detailList.setAdapter(productDrawerDetailAdapter);

        // Drawer positions are shifted down by one before indexing the adapter; the product and
        // the current type code go to the detail screen.
        detailList.setOnItemClickListener((parent, view, position, id) -> {
            Product product = productDrawerDetailAdapter.getItem(position - 1);
            Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
            intent.putExtra(ProductDetailActivity.PRODUCT_DATA, product);
            intent.putExtra(ProductDetailActivity.CURRENT_TYPE_DATA, currentProductType);
            startActivity(intent);
        });
        // Hot-strip clicks index the RecyclerView adapter with the position unchanged.
        recyclerViewAdapter.setOnItemClickLitener((view, position) -> {
            Product product = recyclerViewAdapter.getItemData(position);
            Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
            intent.putExtra(ProductDetailActivity.PRODUCT_DATA, product);
            intent.putExtra(ProductDetailActivity.CURRENT_TYPE_DATA, currentProductType);
            startActivity(intent);
        });
    }

    /**
     * Loads the brand list for the type and shows the HUD that covers the initial load.
     */
    private void getProductBrand(String type) {

        SVProgressHUD.showWithStatus(getActivity(), "加载中...");

        StringRequest request = new StringRequest(HttpUrl.productBrand + "?type=" + type,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        SVProgressHUD.dismiss(getActivity());
                        GsonResponseListBean<ProductBrand> productBrandGsonResponseListBean = null;
                        productBrandGsonResponseListBean = GsonUtil.fromJson(response, new TypeToken<GsonResponseListBean<ProductBrand>>() {
                        }.getType());
                        List<ProductBrand> list = productBrandGsonResponseListBean.getDataList();
                        if (TextUtils.equals(productBrandGsonResponseListBean.getMessage(), "OK")) {
                            // Sorts in place by ProductBrand's natural ordering before the adapter
                            // receives the list.
                            Collections.sort(list);
                            adapter.setDatas(list);
                            SVProgressHUD.dismiss(getActivity());
                        } else {
                            Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                        // A failed request only hides the HUD; the brand list stays empty and no
                        // toast appears.
                        SVProgressHUD.dismiss(getActivity());
                    }
                });
        SingleVolleyRequestQueue.getInstance(getActivity().getApplication()).addToRequestQueue(request);
    }

    /**
     * Fills the horizontal hot-product strip. The list is passed on without checking the message,
     * and request errors are ignored.
     */
    private void getHotProduct(String type) {

        StringRequest request = new StringRequest(HttpUrl.hotProduct + "?type=" + type,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        SVProgressHUD.dismiss(getActivity());
                        GsonResponseListBean<Product> productGsonResponseListBean = null;
                        productGsonResponseListBean = GsonUtil.fromJson(response, new TypeToken<GsonResponseListBean<Product>>() {
                        }.getType());
                        List<Product> list = productGsonResponseListBean.getDataList();
                        recyclerViewAdapter.setData(list);
                        getArguments();

                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                    }
                });
        SingleVolleyRequestQueue.getInstance(getActivity().getApplication()).addToRequestQueue(request);
    }

    /**
     * Same effect as a brand-row click, except that the drawer list is not emptied before the
     * drawer opens.
     */
    private void onHotProductBrandClicked(ProductBrand item) {
        Log.d("zane", "zane = " + item.getName());
        currentBrandId = item.getId();
        currentBrandImage = item.getPicurl();
        mDrawerLayout.openDrawer(Gravity.RIGHT);
    }

    /**
     * Fills the header grid in groups of five: items 0–4 go to image11–image15, 5–9 to
     * image21–image25, 10–14 to image31–image35. A group is filled only if the list covers it
     * entirely, so 12 brands fill the first two groups and leave items 10 and 11 unused; items
     * past 14 are never shown.
     */
    private void getHotProductBrand(String type) {

        StringRequest request = new StringRequest(HttpUrl.hotProducBrand + "?type=" + type,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        SVProgressHUD.dismiss(getActivity());
                        GsonResponseListBean<ProductBrand> productGsonResponseListBean = null;
                        productGsonResponseListBean = GsonUtil.fromJson(response, new TypeToken<GsonResponseListBean<ProductBrand>>() {
                        }.getType());
                        List<ProductBrand> list = productGsonResponseListBean.getDataList();
                        if (list != null && list.size() >= 5) {
                            MyApplication.setGlide(getContext(), list.get(0).getPicurl(), imageViewHolder.image11);
                            MyApplication.setGlide(getContext(), list.get(1).getPicurl(), imageViewHolder.image12);
                            MyApplication.setGlide(getContext(), list.get(2).getPicurl(), imageViewHolder.image13);
                            MyApplication.setGlide(getContext(), list.get(3).getPicurl(), imageViewHolder.image14);
                            MyApplication.setGlide(getContext(), list.get(4).getPicurl(), imageViewHolder.image15);
                            // Each image's tag holds its brand, which ImageViewHolder.onClick
                            // reads back on a tap.
                            imageViewHolder.image11.setTag(list.get(0));
                            imageViewHolder.image12.setTag(list.get(1));
                            imageViewHolder.image13.setTag(list.get(2));
                            imageViewHolder.image14.setTag(list.get(3));
                            imageViewHolder.image15.setTag(list.get(4));
                            // Only filled groups are set visible; a skipped group keeps the
                            // visibility given by the header layout.
                            imageViewHolder.image11.setVisibility(View.VISIBLE);
                            imageViewHolder.image12.setVisibility(View.VISIBLE);
                            imageViewHolder.image13.setVisibility(View.VISIBLE);
                            imageViewHolder.image14.setVisibility(View.VISIBLE);
                            imageViewHolder.image15.setVisibility(View.VISIBLE);
                        }

                        if (list != null && list.size() >= 10) {
                            MyApplication.setGlide(getContext(), list.get(5).getPicurl(), imageViewHolder.image21);
                            MyApplication.setGlide(getContext(), list.get(6).getPicurl(), imageViewHolder.image22);
                            MyApplication.setGlide(getContext(), list.get(7).getPicurl(), imageViewHolder.image23);
                            MyApplication.setGlide(getContext(), list.get(8).getPicurl(), imageViewHolder.image24);
                            MyApplication.setGlide(getContext(), list.get(9).getPicurl(), imageViewHolder.image25);
                            imageViewHolder.image21.setTag(list.get(5));
                            imageViewHolder.image22.setTag(list.get(6));
                            imageViewHolder.image23.setTag(list.get(7));
                            imageViewHolder.image24.setTag(list.get(8));
                            imageViewHolder.image25.setTag(list.get(9));

                            imageViewHolder.image21.setVisibility(View.VISIBLE);
                            imageViewHolder.image22.setVisibility(View.VISIBLE);
                            imageViewHolder.image23.setVisibility(View.VISIBLE);
                            imageViewHolder.image24.setVisibility(View.VISIBLE);
                            imageViewHolder.image25.setVisibility(View.VISIBLE);
                        }
                        if (list != null && list.size() >= 15) {
                            MyApplication.setGlide(getContext(), list.get(10).getPicurl(), imageViewHolder.image31);
                            MyApplication.setGlide(getContext(), list.get(11).getPicurl(), imageViewHolder.image32);
                            MyApplication.setGlide(getContext(), list.get(12).getPicurl(), imageViewHolder.image33);
                            MyApplication.setGlide(getContext(), list.get(13).getPicurl(), imageViewHolder.image34);
                            MyApplication.setGlide(getContext(), list.get(14).getPicurl(), imageViewHolder.image35);
                            imageViewHolder.image31.setTag(list.get(10));
                            imageViewHolder.image32.setTag(list.get(11));
                            imageViewHolder.image33.setTag(list.get(12));
                            imageViewHolder.image34.setTag(list.get(13));
                            imageViewHolder.image35.setTag(list.get(14));
                            imageViewHolder.image31.setVisibility(View.VISIBLE);
                            imageViewHolder.image32.setVisibility(View.VISIBLE);
                            imageViewHolder.image33.setVisibility(View.VISIBLE);
                            imageViewHolder.image34.setVisibility(View.VISIBLE);
                            imageViewHolder.image35.setVisibility(View.VISIBLE);
                        }

                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                    }
                });
        SingleVolleyRequestQueue.getInstance(getActivity().getApplication()).addToRequestQueue(request);
    }

    /**
     * Does nothing with the title it receives.
     */
    @Override
    protected void setDefaultFragmentTitle(String title) {

    }

    /**
     * Shows the section label overlay while isShow is true and hides it otherwise; the text is
     * updated either way.
     */
    @Override
    public void sectionBarClickListener(boolean isShow, String section) {
        Log.d("zane", section);
        sectionView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        sectionView.setText(section);
    }

    /**
     * Switches the drawer between the all and agent tabs. A tap always restyles both tabs, but a
     * new run starts only when the tab actually changes, so tapping the current tab fetches
     * nothing.
     */
    @Override
    public void onClick(View v) {
        if (v == productdrawerAll) {
            productdrawerAll.setSelected(true);
            productdrawerAll.setBackgroundResource(R.drawable.product_shape_red_textview_style);
            productdrawerAgent.setSelected(false);
            productdrawerAgent.setBackgroundResource(R.drawable.product_shape_white_right_textview_style);

            if (TextUtils.equals(currentSelectedTab, "1")) {//代表全部

            } else {
                currentSelectedTab = "1";
                // currentSelectedTab is updated before startRun because onStartRun picks isagent
                // from it.
                detailList.startRun();
            }

        } else if (v == productdrawerAgent) {
            productdrawerAll.setSelected(false);
            productdrawerAll.setBackgroundResource(R.drawable.product_shape_white_left_textview_style);
            productdrawerAgent.setSelected(true);
            productdrawerAgent.setBackgroundResource(R.drawable.product_shape_red_textview_style);

            if (TextUtils.equals(currentSelectedTab, "2")) {
            } else {
                currentSelectedTab = "2";
                detailList.startRun();
            }

        }
    }

    /**
     * Header grid holder: binds image11 to image35 from the header view and routes each image tap
     * to onHotProductBrandClicked with the brand stored in that view's tag.
     */
    public class ImageViewHolder implements View.OnClickListener {

        @Bind(R.id.image11)
        ImageView image11;
        @Bind(R.id.image12)
        ImageView image12;
        @Bind(R.id.image13)
        ImageView image13;

        @Bind(R.id.image14)
        ImageView image14;
        @Bind(R.id.image15)
        ImageView image15;

        @Bind(R.id.image21)
        ImageView image21;
        @Bind(R.id.image22)
        ImageView image22;
        @Bind(R.id.image23)
        ImageView image23;

        @Bind(R.id.image24)
        ImageView image24;
        @Bind(R.id.image25)
        ImageView image25;

        @Bind(R.id.image31)
        ImageView image31;
        @Bind(R.id.image32)
        ImageView image32;
        @Bind(R.id.image33)
        ImageView image33;

        @Bind(R.id.image34)
        ImageView image34;
        @Bind(R.id.image35)
        ImageView image35;
        /**
         * Header view the images are bound from.
         */
        View parent;

        public ImageViewHolder(View parent) {
            this.parent = parent;
            // Binding must come first, because the setOnClickListener calls below dereference the
            // bound fields.
            ButterKnife.bind(this, this.parent);
            image11.setOnClickListener(this);
            image12.setOnClickListener(this);
            image13.setOnClickListener(this);
            image14.setOnClickListener(this);
            image15.setOnClickListener(this);

            image21.setOnClickListener(this);
            image22.setOnClickListener(this);
            image23.setOnClickListener(this);
            image24.setOnClickListener(this);
            image25.setOnClickListener(this);

            image31.setOnClickListener(this);
            image32.setOnClickListener(this);
            image33.setOnClickListener(this);
            image34.setOnClickListener(this);
            image35.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // The tag is the ProductBrand set by getHotProductBrand; images in a group that was
            // never filled carry no tag.
            ProductBrand productBrand = (ProductBrand) v.getTag();
            onHotProductBrandClicked(productBrand);
        }
    }

    /**
     * Cancels the favourite with the given favid, then updates the product in place. favid is
     * cleared and favcount drops by one, floored at zero: "3" becomes "2" and "0" stays "0". Every
     * parsed response takes this path, and the server's message becomes the toast.
     */
    public void doCancelCollection(String id, Product item, int posion) {
        final Map<String, String> mapToken = MyApplication.getInstance().getMapToken();
        Map<String, String> maps = new HashMap<>();
        maps.put("", "");
        JSONObject params = new JSONObject(maps);
        SVProgressHUD.showWithStatus(getActivity(), "请求中...");

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.POST,
                "https://api.shop.example/api/product/productfavcancel" + "?id=" + id,
                params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        GsonResponseBean<Object> gsonResponseBean = GsonUtil.fromJson(response.toString(),
                                new TypeToken<GsonResponseBean<Object>>() {
                                }.getType());
                        SVProgressHUD.dismiss(getActivity());

                        item.setFavid("");
                        int favCount = Integer.parseInt(item.getFavcount());
                        if (favCount > 0) {
                            favCount--;
                        }
                        item.setFavcount("" + favCount);

                        // Hands the modified product back to the adapter at its original position.
                        productDrawerDetailAdapter.updateItem(item, posion);

                        Toast.makeText(getActivity(), gsonResponseBean.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On error only the HUD is hidden; favid and favcount keep their values.
                        SVProgressHUD.dismiss(getActivity());
                    }
                }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("Authorization", "bearer " + mapToken.get("access_token"));
                return map;
            }
        };

        SingleVolleyRequestQueue.getInstance(getActivity().getApplication()).addToRequestQueue(jsonObjectRequest);

    }

    /**
     * Adds a favourite using tid, fid and the type code. Only a response whose message equals the
     * success text changes the item: the returned id becomes favid, which doCancelCollection later
     * needs, and favcount rises by one, e.g. "3" to "4". Any other message is only shown as a
     * toast.
     */
    public void doCollection(String tid, String fid, String type, Product item, int posion) {
        final Map<String, String> mapToken = MyApplication.getInstance().getMapToken();
        Map<String, String> maps = new HashMap<>();
        maps.put("", "");
        JSONObject params = new JSONObject(maps);

        SVProgressHUD.showWithStatus(getActivity(), "请求中...");

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.POST,
                "https://api.shop.example/api/product/productfav" + "?tid=" + tid + "&fid=" + fid + "&type=" + type,
                params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        GsonResponseBean<Map<String, String>> gsonResponseBean = GsonUtil.fromJson(response.toString(),
                                new TypeToken<GsonResponseBean<Map<String, String>>>() {
                                }.getType());

                        if (TextUtils.equals(gsonResponseBean.getMessage(), "收藏成功")) {
                            item.setFavid(gsonResponseBean.getDataBean().get("id").toString());
                            int favCount = Integer.parseInt(item.getFavcount());
                            favCount++;
                            item.setFavcount("" + favCount);
                            productDrawerDetailAdapter.updateItem(item, posion);
                        }
                        Toast.makeText(getActivity(), gsonResponseBean.getMessage(), Toast.LENGTH_SHORT).show();
                        // The HUD is hidden after the toast on every parsed response, and by the
                        // error handler below on failure.
                        SVProgressHUD.dismiss(getActivity());
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        SVProgressHUD.dismiss(getActivity());
                    }
                }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("Authorization", "bearer " + mapToken.get("access_token"));
                return map;
            }
        };

        SingleVolleyRequestQueue.getInstance(getActivity().getApplication()).addToRequestQueue(jsonObjectRequest);

    }
}
