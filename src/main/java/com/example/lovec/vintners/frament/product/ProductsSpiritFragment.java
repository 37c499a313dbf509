/*
 * Screen for one product category: a brand list with a section-letter bar, a header holding a grid
 * of up to fifteen hot-brand tiles and a horizontal strip of hot products, and a right-hand drawer
 * listing the chosen brand's products. Choosing a brand, from a list row or a tile, stores
 * currentBrandId and opens the drawer. Opening the drawer starts a pull refresh, and onStartRun
 * then loads page 0; scrolling to the bottom calls onBottomLoad, which appends the next page.
 * currentProductType, currentBrandId, currentSelectedTab and currentPage are the state these
 * callbacks share. initViews must run before initData, because initData attaches adapters and
 * listeners to views that initViews creates.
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
import com.zz.component.DividerItemDecoration;
import com.zz.component.ScrollBottomLoadListView;
import com.zz.component.SectionBar;
import com.zz.component.SectionBarClickListener;
import com.zz.component.ZPulldownableListView;
import com.zz.utils.GsonResponseBean;
import com.zz.utils.GsonResponseListBean;
import com.zz.utils.GsonUtil;
import com.zz.utils.ZaneUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ProductsSpiritFragment extends BaseFragments implements SectionBarClickListener,View.OnClickListener,ZPulldownableListView.OnPullDownListener, ScrollBottomLoadListView.OnScrollBottomListener{
    /**
     * Brand list; the hot-brand header is added as its first row, which shifts every item position
     * by one.
     */
    ListView mListView;
    /**
     * Letter index bound to mListView in initViews; its touches are reported back through
     * sectionBarClickListener.
     */
    SectionBar sectionBar;
    /**
     * Overlay that shows the letter currently touched on sectionBar.
     */
    TextView sectionView;
    ProductsSpiritAdapter adapter;
    protected boolean mIsCreateRefresh = true;
    protected TextView mTextViewNoResult;
    private View mViewNoResult;
    /**
     * Holds the fifteen hot-brand tiles found in header; getHotProductBrand fills them.
     */
    ImageViewHolder imageViewHolder;
    View header;
    TextView productdrawerAgent;  //代理
    TextView productdrawerAll;
    DrawerLayout mDrawerLayout;
    /**
     * Brand id sent as brandid by every drawer request; it starts as "1" and is replaced whenever
     * a list row or a tile is chosen.
     */
    public String currentBrandId = "1";
    /**
     * Picture URL of the chosen brand, stored together with currentBrandId.
     */
    public String currentBrandImage;
    /**
     * Category code read from the arguments in initViews, defaulting to "1"; every listing request
     * and doCollection send it as type.
     */
    String currentProductType;
    /**
     * Bundle key shared by getBundle and initViews for the category code.
     */
    public static String CURRENTRODUCTTYPE = "currentProductType";
    /**
     * Drawer tab: "1" means all products, "2" means agent products. The request methods turn "1"
     * into an empty isagent value and any other value into "1".
     */
    public String currentSelectedTab = "1";
    /**
     * Category codes sent to the server as strings; getBundle stores a constant's value so that
     * initViews can read it back.
     */
    public enum ProductType{
        BAIJIU("1"), HONFJIU("2"), PIJIU("3"), YANGJIU("4"),YUTIAOJIU("5"),BAOJIANJIU("6");
        private String value;
        ProductType(String value) {
            this.value = value;
        }
        public String getValue(){
            return value;
        }
        /**
         * Changes the value held by the enum constant itself, so every later getBundle for that
         * constant uses the new string.
         */
        public void setValue(String value){
            this.value=value;
        }
    }
    /** 搜索结果为空时显示的文字资源 Id */
    private int mNoResultTextId;
    /**
     * Set to true by setNoResultTextId.
     */
    private boolean mIsShowNoResultView = false;
    /**
     * Adapter of the drawer list; it is created in initData and both product request methods
     * replace or extend its contents.
     */
    ProductDrawerDetailAdapter productDrawerDetailAdapter;
    /**
     * Drawer product list, acting as pull-to-refresh (onStartRun) and bottom-load (onBottomLoad)
     * source; endRun stops its running indicator.
     */
    ScrollBottomLoadListView detailList;
    private RecyclerView mRecyclerView;
    private HorizontalScrollRecyclerViewAdapter recyclerViewAdapter;
    /**
     * Last page requested for the drawer. A successful refresh sets it to 0; onBottomLoad raises
     * it before sending and a failed load lowers it again.
     */
    int currentPage=0;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class builds the view; the fragment's fields are then bound against that view
        // before it is returned.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this,view);
        return view;
    }

    /**
     * Intended to be paired with getBundle: newInstance(getBundle(ProductType.PIJIU)) stores "3",
     * which initViews reads into currentProductType.
     */
    public static ProductsSpiritFragment newInstance(Bundle bundle) {
        ProductsSpiritFragment productsSpiritFragment = new ProductsSpiritFragment();
        productsSpiritFragment.setArguments(bundle);
        return productsSpiritFragment;
    }
    public static Bundle getBundle(ProductType currentroductType){
        Bundle bundle=new Bundle();
        bundle.putString(CURRENTRODUCTTYPE,currentroductType.getValue());
        return bundle;
    }

    /**
     * Pull-down and detailList.startRun both arrive here and reload page 0 of the current brand.
     * For example, tab "2" with brand "7" and type "1" requests type=1&brandid=7&page=0&isagent=1.
     */
    @Override
    public void onStartRun(ZPulldownableListView listView) {
        if (TextUtils.equals(currentSelectedTab,"1")){
            getProductByBrand(currentBrandId, currentProductType, 0, "");
        }else{
            getProductByBrand(currentBrandId, currentProductType, 0, "1");
        }
    }

    /**
     * Replaces the drawer list with one page of the brand's products. With a non-empty
     * access_token it sends an authorized JsonObjectRequest; otherwise it sends a plain
     * StringRequest. Both parse the same response shape. On "OK" they set the data, set hasMore
     * and record currentPage = page. Any other message clears the list and shows a failure toast.
     * Every outcome ends the refresh indicator and dismisses the progress HUD.
     */
    public void getProductByBrand(String brandId,String type,int page,String isagent){
        MyApplication myApplication = MyApplication.getInstance();
        final Map<String, String> mapToken = myApplication.getMapToken();
        if (!TextUtils.isEmpty(mapToken.get("access_token"))) {
            Map<String, String> maps = new HashMap<String, String>();
            maps.put("", "");
            JSONObject jsonObject = new JSONObject(maps);
            // Parameters are appended without URL encoding, so ids are expected to be plain
            // tokens. type "1", brand "7", page 0 and isagent "" give
            // ?type=1&brandid=7&page=0&isagent=.
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, HttpUrl.productByBrand+"?type="+type+"&brandid="+brandId+"&page="+page+"&isagent="+isagent, jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject s) {
                    GsonResponseBean<ProductsEntity> gsonResponseBean = GsonUtil.fromJson(s.toString(), new TypeToken<GsonResponseBean<ProductsEntity>>() {
                    }.getType());
                    // When the response has no data bean, products is null, and an "OK" response
                    // then calls setData(null).
                    List<Product> products=gsonResponseBean.getDataBean()==null?null:gsonResponseBean.getDataBean().getContent();
                    if (TextUtils.equals(gsonResponseBean.getMessage(),"OK")) {
                        productDrawerDetailAdapter.setData(products);
                        if (gsonResponseBean.getDataBean() != null) {
                            // A refresh always asks isHasMore about page 0, since the list now
                            // holds only the first page.
                            detailList.hasMoreLoad(gsonResponseBean.getDataBean().isHasMore(0));
                        }
                        // Paging restarts from here, so the next bottom load asks for page + 1.
                        currentPage=page;
                    }else {
                        productDrawerDetailAdapter.setData(null);
                        Toast.makeText(getActivity(),"获取数据失败",Toast.LENGTH_SHORT).show();
                    }
                    // Stopping the indicator in every branch keeps the pull-to-refresh from
                    // staying active after any response.
                    detailList.endRun();
                    SVProgressHUD.dismiss(getActivity());
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // Clearing the list on a network error keeps the previous brand's products
                    // from remaining under the new brand.
                    productDrawerDetailAdapter.setData(null);
                    detailList.endRun();
                    SVProgressHUD.dismiss(getActivity());
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("Authorization", "bearer " + mapToken.get("access_token"));
                    return map;
                }
            };
            SingleVolleyRequestQueue.getInstance(getActivity().getApplication()).addToRequestQueue(jsonObjectRequest);
        }else{
            // Without a token, the same query is sent as a plain GET without an Authorization
            // header.
            StringRequest stringRequest=new StringRequest(HttpUrl.productByBrand+"?type="+type+"&brandid="+brandId+"&page="+page+"&isagent="+isagent, new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    SVProgressHUD.dismiss(getActivity());
                    GsonResponseBean<ProductsEntity> gsonResponseBean = GsonUtil.fromJson(s, new TypeToken<GsonResponseBean<ProductsEntity>>() {
                    }.getType());
                    List<Product> products=gsonResponseBean.getDataBean()==null?null:gsonResponseBean.getDataBean().getContent();
                    if (TextUtils.equals(gsonResponseBean.getMessage(),"OK")) {
                        productDrawerDetailAdapter.setData(products);
                        if (gsonResponseBean.getDataBean() != null) {
                            detailList.hasMoreLoad(gsonResponseBean.getDataBean().isHasMore(0));
                        }
                        currentPage=page;
                    }else {
                        productDrawerDetailAdapter.setData(null);
                        Toast.makeText(getActivity(),"获取数据失败",Toast.LENGTH_SHORT).show();
                    }
                    detailList.endRun();
                    SVProgressHUD.dismiss(getActivity());
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    productDrawerDetailAdapter.setData(null);
                    detailList.endRun();
                    SVProgressHUD.dismiss(getActivity());
                }
            });
            SingleVolleyRequestQueue.getInstance(getActivity().getApplication()).addToRequestQueue(stringRequest);
        }
    }
    /**
     * Appends the next page to the drawer list. It differs from getProductByBrand in four ways: it
     * needs a non-null content list, it calls addData instead of setData, it passes page to
     * isHasMore, and on failure it keeps the rows already shown. On a network error it steps
     * currentPage back, so the next bottom scroll asks for the same page again.
     */
    public void loadProductByBrand(String brandId,String type,int page,String isagent){
        MyApplication myApplication = MyApplication.getInstance();
        final Map<String, String> mapToken = myApplication.getMapToken();
        if (!TextUtils.isEmpty(mapToken.get("access_token"))) {
            Map<String, String> maps = new HashMap<String, String>();
            maps.put("", "");
            JSONObject jsonObject = new JSONObject(maps);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, HttpUrl.productByBrand+"?type="+type+"&brandid="+brandId+"&page="+page+"&isagent="+isagent, jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject s) {
                    GsonResponseBean<ProductsEntity> gsonResponseBean = GsonUtil.fromJson(s.toString(), new TypeToken<GsonResponseBean<ProductsEntity>>() {
                    }.getType());
                    List<Product> products=gsonResponseBean.getDataBean()==null?null:gsonResponseBean.getDataBean().getContent();
                    // A null content list counts as a failure here, so addData never receives
                    // null.
                    if (TextUtils.equals(gsonResponseBean.getMessage(),"OK") && products != null) {
                        productDrawerDetailAdapter.addData(products);
                        if (gsonResponseBean.getDataBean() != null) {
                            detailList.hasMoreLoad(gsonResponseBean.getDataBean().isHasMore(page));
                        }
                    }else {
                        Toast.makeText(getActivity(),"获取数据失败",Toast.LENGTH_SHORT).show();
                    }
                    detailList.endRun();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    detailList.endRun();
                    // Rollback example: currentPage 2, onBottomLoad sends page 3 and sets
                    // currentPage to 3; an error sets it back to 2, and the next scroll requests 3
                    // again. The check stops it from going below 0.
                    if(currentPage>0){
                        currentPage--;
                    }
                    Toast.makeText(getActivity(),"获取数据失败",Toast.LENGTH_SHORT).show();
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("Authorization", "bearer " + mapToken.get("access_token"));
                    return map;
                }
            };
            SingleVolleyRequestQueue.getInstance(getActivity().getApplication()).addToRequestQueue(jsonObjectRequest);
        }else{
            // Anonymous variant of the same append logic; it also dismisses the HUD when a
            // response arrives.
            StringRequest stringRequest=new StringRequest(HttpUrl.productByBrand+"?type="+type+"&brandid="+brandId+"&page="+page+"&isagent="+isagent, new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    SVProgressHUD.dismiss(getActivity());
                    GsonResponseBean<ProductsEntity> gsonResponseBean = GsonUtil.fromJson(s, new TypeToken<GsonResponseBean<ProductsEntity>>() {
                    }.getType());
                    List<Product> products=gsonResponseBean.getDataBean()==null?null:gsonResponseBean.getDataBean().getContent();
                    if (TextUtils.equals(gsonResponseBean.getMessage(),"OK") && products != null) {
                        productDrawerDetailAdapter.addData(products);
                        if (gsonResponseBean.getDataBean() != null) {
                            detailList.hasMoreLoad(gsonResponseBean.getDataBean().isHasMore(page));
                        }
                    }else {
                        Toast.makeText(getActivity(),"获取数据失败",Toast.LENGTH_SHORT).show();
                    }
                    detailList.endRun();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    detailList.endRun();
                    if(currentPage>0){
                        currentPage--;
                    }
                    Toast.makeText(getActivity(),"获取数据失败",Toast.LENGTH_SHORT).show();
                }
            });
            SingleVolleyRequestQueue.getInstance(getActivity().getApplication()).addToRequestQueue(stringRequest);
        }
    }
    /**
     * The pre-increment stores the requested page in currentPage before the response arrives;
     * loadProductByBrand's error handler undoes it.
     */
    @Override
    public void onBottomLoad(ScrollBottomLoadListView listView) {
        if (TextUtils.equals(currentSelectedTab,"1")){
            loadProductByBrand(currentBrandId, currentProductType, ++currentPage,"");
        }else{
            loadProductByBrand(currentBrandId, currentProductType, ++currentPage,"1");
        }
    }
    /**
     * Registers this fragment for pull-down and scroll-bottom events and hides the load-more
     * footer until a response reports more data.
     */
    private void initPullToRefreshListView() {
        detailList.setDivider(null);
        detailList.setOnPullDownListener(this);
        detailList.setVerticalFadingEdgeEnabled(false);
        detailList.setOnScrollBottomListener(this);
        detailList.hideBottomView();
    }
    /**
     * Shows an empty-result panel. The first call inflates it and adds it over the activity
     * content, anchored at the bottom with the screen height minus
     * ZaneUtils.dipToPixel(getContext(), 50) as its height. Later calls only make it visible
     * again. If dipToPixel returns 150 on a 1920-pixel screen, the panel is 1770 px tall.
     */
    protected void onShowNoResultView() {
        if (mViewNoResult == null) {

            // Passing a throwaway FrameLayout as parent without attaching lets the root's layout
            // attributes be read; the params given to addContentView replace them.
            mViewNoResult = LayoutInflater.from(getContext())
                    .inflate(R.layout.view_no_search_result, new FrameLayout(getContext()), false);
            mTextViewNoResult = (TextView) mViewNoResult.findViewById(R.id.tv);

            mTextViewNoResult.setTextColor(Color.BLACK);

            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    MyApplication.getScreenHeight() - ZaneUtils.dipToPixel(getContext(), 50));
            lp.gravity = Gravity.BOTTOM;

            // mNoResultTextId must have been set through setNoResultTextId beforehand, because
            // setText with a resource id of 0 cannot resolve a string.
            mTextViewNoResult.setText(mNoResultTextId);
            mTextViewNoResult.setTextColor(Color.argb(255, 125, 125, 125));

            // The panel lives in the activity's content, not in this fragment's layout, so
            // hideNoResultView is what takes it off screen.
            getActivity().addContentView(mViewNoResult, lp);
        } else {
            mViewNoResult.setVisibility(View.VISIBLE);
        }
        detailList.hideBottomView();
    }

    /**
     * Supplies the text resource that onShowNoResultView shows.
     */
    protected void setNoResultTextId(int resId) {
        mNoResultTextId = resId;
        mIsShowNoResultView = true;
    }

    /**
     * Stops any running drawer refresh before the bound views are released.
     */
    public void onDestroyView() {
        super.onDestroyView();
        detailList.endRun();
        ButterKnife.unbind(this);
    }

    /**
     * Does nothing until the panel has been created once.
     */
    protected void hideNoResultView() {
        if (mViewNoResult != null)
            mViewNoResult.setVisibility(View.GONE);
    }

    protected boolean isNoResultViewVisible() {
        return mViewNoResult != null && mViewNoResult.getVisibility() == View.VISIBLE;
    }

    protected void onRefreshEnd() {
        detailList.endRun();
    }

    /**
     * A null list leaves the panel as it is, an empty list shows it, and any other list hides it.
     */
    protected void onCheckNoResult(List listItems) {
        if (listItems != null) {
            if (listItems.size() == 0) {
                onShowNoResultView();
            } else {
                hideNoResultView();
            }
        }
    }

    /**
     * Builds the layout and wires its parts. It reads the category argument, sets up the two
     * drawer tabs, the section bar, the header with its tile grid and horizontal strip, both list
     * adapters, row clicks and the drawer listener. getArguments must be non-null, as newInstance
     * guarantees, or the first line fails.
     */
    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle=getArguments();
        currentProductType=bundle.getString(CURRENTRODUCTTYPE);
        // Without a stored category, the fragment falls back to code "1".
        currentProductType=currentProductType==null?"1":currentProductType;
        View view = inflater.inflate(R.layout.fragment_products_spirit, null);
        mListView = (ListView) view.findViewById(R.id.lv);
        sectionBar = (SectionBar) view.findViewById(R.id.sb);
        sectionView = (TextView) view.findViewById(R.id.section);
        productdrawerAll= (TextView) view.findViewById(R.id.productdrawer_all);
        productdrawerAll.setText("全部");
        // The initial selected states match currentSelectedTab "1": "all" is on and "agent" is
        // off.
        productdrawerAll.setSelected(true);
        productdrawerAgent= (TextView) view.findViewById(R.id.productdrawer_agent);
        productdrawerAgent.setText("代理");
        productdrawerAgent.setSelected(false);
        productdrawerAgent.setOnClickListener(this);
        productdrawerAll.setOnClickListener(this);
        detailList= (ScrollBottomLoadListView) view.findViewById(R.id.detailList);
        detailList.setOnScrollBottomListener(this);
        ButterKnife.bind(this,view);
        initPullToRefreshListView();
        // The layout's root must be a DrawerLayout; the cast fails otherwise.
        mDrawerLayout= (DrawerLayout) view;
        sectionBar.setListener(this);
        header = inflater.inflate(R.layout.product_spirit_header, null);
        // The holder's constructor binds the fifteen tiles inside header and registers click
        // handling on them.
        imageViewHolder = new ImageViewHolder(header);
        mRecyclerView = (RecyclerView) header.findViewById(R.id.id_recyclerview_horizontal);
        //设置布局管理器
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        //设置分割线
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.HORIZONTAL, 6, 0));
        // The adapter starts empty; getHotProduct later supplies its data.
        recyclerViewAdapter = new HorizontalScrollRecyclerViewAdapter(getActivity(),null);
        mRecyclerView.setAdapter(recyclerViewAdapter);
        // The adapter starts empty; getProductBrand later fills it with the category's brands.
        adapter = new ProductsSpiritAdapter(getActivity(), null);
        mListView.setAdapter(adapter);
        sectionBar.setListView(mListView);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int posion, long l) {
                // 列表带一个头部，位置需减一
                ProductBrand productBrand = adapter.getItem(posion - 1);
                // Once the brand is stored, opening the drawer triggers startRun, which reaches
                // onStartRun and loads this brand.
                currentBrandId=productBrand.getId();
                currentBrandImage=productBrand.getPicurl();
                mDrawerLayout.openDrawer(Gravity.RIGHT);
                // Clears the previous brand's rows so they do not show while the new brand loads.
                productDrawerDetailAdapter.setData(null);
            }
        });
        mListView.addHeaderView(header);
        // The drawer's open and close states drive the product list: opening starts a refresh and
        // closing stops any refresh still running.
        mDrawerLayout.setDrawerListener(new DrawerLayout.SimpleDrawerListener(){
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                detailList.endRun();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Posting defers startRun to a later message on the list's queue, after this open
                // callback has returned.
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
     * Sends three independent requests for the category: brands, hot brands and hot products. It
     * then creates the drawer adapter, which must exist before any drawer response arrives, and
     * wires favorite toggling and the two routes into the detail screen.
     */
    @Override
    protected void initData() {
        getProductBrand(currentProductType);
        getHotProductBrand(currentProductType);
        getHotProduct(currentProductType);
        productDrawerDetailAdapter=new ProductDrawerDetailAdapter(getActivity(),null,currentProductType);
        productDrawerDetailAdapter.setOnCollectionButtonClickListener(new ProductDrawerDetailAdapter.OnCollectionButtonClickListener() {
            @Override
            public void onClick(int position, Product product) {
                MyApplication myApplication = MyApplication.getInstance();
                final Map<String, String> mapToken = myApplication.getMapToken();
                // Favorites need a login. An empty favid means the product is not a favorite yet,
                // so the tap adds it; otherwise the tap cancels it using that favid.
                if (!TextUtils.isEmpty(mapToken.get("access_token"))) {
                  if(TextUtils.isEmpty(product.getFavid())){
                      doCollection(product.getTid(),product.getFid(),currentProductType,product,position);
                  }else{
                      doCancelCollection(product.getFavid(),product,position);
                  }
                }else{
                    Toast.makeText(getActivity(),"请先登录后再试",Toast.LENGTH_SHORT).show();
                }
            }
        });
        detailList.setAdapter(productDrawerDetailAdapter);
        productDrawerDetailAdapter.setHoleItemClickListener(new ProductDrawerDetailAdapter.OnHoleItemClickListener() {
            @Override
            public void onClick(int position, Product product) {
                // The drawer is closed before the detail screen starts.
                mDrawerLayout.closeDrawers();
                Intent intent=new Intent(getActivity(), ProductDetailActivity.class);
                intent.putExtra(ProductDetailActivity.PRODUCT_DATA,product);
                intent.putExtra(ProductDetailActivity.CURRENT_TYPE_DATA,currentProductType);
                startActivity(intent);
            }
        });
        // Tapping a product in the horizontal strip opens the same detail screen with the same
        // category code.
        recyclerViewAdapter.setOnItemClickLitener(new HorizontalScrollRecyclerViewAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                Product product = recyclerViewAdapter.getItemData(position);
                Intent intent=new Intent(getActivity(), ProductDetailActivity.class);
                intent.putExtra(ProductDetailActivity.PRODUCT_DATA,product);
                intent.putExtra(ProductDetailActivity.CURRENT_TYPE_DATA,currentProductType);
                startActivity(intent);
            }
        });

    }

    /**
     * Loads the category's brand list into the main list under a progress HUD. An "OK" message
     * replaces the adapter data; any other message shows a failure toast. A network error only
     * dismisses the HUD.
     */
    private void getProductBrand(String type){
        SVProgressHUD.showWithStatus(getActivity(),"加载中...");
        StringRequest stringRequest=new StringRequest(HttpUrl.productBrand+"?type="+type, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                SVProgressHUD.dismiss(getActivity());
               GsonResponseListBean<ProductBrand> gsonResponseListBean = GsonUtil.fromJson(s, new TypeToken<GsonResponseListBean<ProductBrand>>() {
                }.getType());
                List<ProductBrand> list=gsonResponseListBean.getDataList();
                if (TextUtils.equals(gsonResponseListBean.getMessage(),"OK")) {
                    adapter.setDatas(list);
                    SVProgressHUD.dismiss(getActivity());
                }else{
                    Toast.makeText(getActivity(),"获取数据失败",Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                SVProgressHUD.dismiss(getActivity());
            }
        });
        SingleVolleyRequestQueue.getInstance(getActivity().getApplication()).addToRequestQueue(stringRequest);
    }

    /**
     * Fills the horizontal strip with the response's data list whatever its message is; network
     * errors are ignored.
     */
    private void getHotProduct(String type){
        StringRequest stringRequest=new StringRequest(HttpUrl.hotProduct+"?type="+type, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                SVProgressHUD.dismiss(getActivity());
                GsonResponseListBean<Product> gsonResponseListBean = GsonUtil.fromJson(s, new TypeToken<GsonResponseListBean<Product>>() {
                }.getType());
                List<Product> list=gsonResponseListBean.getDataList();
                recyclerViewAdapter.setData(list);
                getArguments();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });
        SingleVolleyRequestQueue.getInstance(getActivity().getApplication()).addToRequestQueue(stringRequest);
    }

    /**
     * Same selection steps as a list row click, except that the drawer adapter is not cleared
     * first.
     */
    private void onHotProductBrandClicked(ProductBrand productBrand){
        Log.d("devlog","devlog = "+productBrand.getName());
        currentBrandId=productBrand.getId();
        currentBrandImage=productBrand.getPicurl();
        mDrawerLayout.openDrawer(Gravity.RIGHT);
    }

    /**
     * Places up to fifteen hot brands on the 3x5 tile grid in reading order: brand i goes to row
     * i/5+1, column i%5+1. Each filled tile loads the brand picture through MyApplication.setGlide
     * and stores the ProductBrand as its tag for ImageViewHolder.onClick. Remaining tiles in the
     * last used row are set INVISIBLE, so they keep their space; rows past it are not touched.
     * Null or empty lists, and lists longer than fifteen, change nothing.
     */
    private void getHotProductBrand(String type){
        StringRequest stringRequest=new StringRequest(HttpUrl.hotProducBrand+"?type="+type, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                SVProgressHUD.dismiss(getActivity());
                GsonResponseListBean<ProductBrand> gsonResponseListBean = GsonUtil.fromJson(s, new TypeToken<GsonResponseListBean<ProductBrand>>() {
                }.getType());
                List<ProductBrand> list=gsonResponseListBean.getDataList();
                if(list!=null&&list.size()>0){
                    // One to five brands use only row one; all five tiles are made visible first,
                    // then the unused ones are hidden.
                    if (list.size()<=5) {
                        imageViewHolder.image11.setVisibility(View.VISIBLE);
                        imageViewHolder.image12.setVisibility(View.VISIBLE);
                        imageViewHolder.image13.setVisibility(View.VISIBLE);
                        imageViewHolder.image14.setVisibility(View.VISIBLE);
                        imageViewHolder.image15.setVisibility(View.VISIBLE);

                        if(list.size()==5) {
                            MyApplication.setGlide(getContext(), list.get(0).getPicurl(),imageViewHolder.image11);
                            MyApplication.setGlide(getContext(), list.get(1).getPicurl(),imageViewHolder.image12);
                            MyApplication.setGlide(getContext(), list.get(2).getPicurl(),imageViewHolder.image13);
                            MyApplication.setGlide(getContext(), list.get(3).getPicurl(),imageViewHolder.image14);
                            MyApplication.setGlide(getContext(), list.get(4).getPicurl(),imageViewHolder.image15);

                            imageViewHolder.image11.setTag(list.get(0));
                            imageViewHolder.image12.setTag(list.get(1));
                            imageViewHolder.image13.setTag(list.get(2));
                            imageViewHolder.image14.setTag(list.get(3));
                            imageViewHolder.image15.setTag(list.get(4));
                        }else if(list.size()==4){
                            MyApplication.setGlide(getContext(), list.get(0).getPicurl(),imageViewHolder.image11);
                            MyApplication.setGlide(getContext(), list.get(1).getPicurl(),imageViewHolder.image12);
                            MyApplication.setGlide(getContext(), list.get(2).getPicurl(),imageViewHolder.image13);
                            MyApplication.setGlide(getContext(), list.get(3).getPicurl(),imageViewHolder.image14);

                            // With four brands, only the fifth tile of row one stays empty.
                            imageViewHolder.image15.setVisibility(View.INVISIBLE);

                            imageViewHolder.image11.setTag(list.get(0));
                            imageViewHolder.image12.setTag(list.get(1));
                            imageViewHolder.image13.setTag(list.get(2));
                            imageViewHolder.image14.setTag(list.get(3));
                        }else if(list.size()==3){
                            MyApplication.setGlide(getContext(), list.get(0).getPicurl(),imageViewHolder.image11);
                            MyApplication.setGlide(getContext(), list.get(1).getPicurl(),imageViewHolder.image12);
                            MyApplication.setGlide(getContext(), list.get(2).getPicurl(),imageViewHolder.image13);

                            imageViewHolder.image14.setVisibility(View.INVISIBLE);
                            imageViewHolder.image15.setVisibility(View.INVISIBLE);

                            imageViewHolder.image11.setTag(list.get(0));
                            imageViewHolder.image12.setTag(list.get(1));
                            imageViewHolder.image13.setTag(list.get(2));
                        }else if(list.size()==2){
                            MyApplication.setGlide(getContext(), list.get(0).getPicurl(),imageViewHolder.image11);
                            MyApplication.setGlide(getContext(), list.get(1).getPicurl(),imageViewHolder.image12);

                            imageViewHolder.image13.setVisibility(View.INVISIBLE);
                            imageViewHolder.image14.setVisibility(View.INVISIBLE);
                            imageViewHolder.image15.setVisibility(View.INVISIBLE);

                            imageViewHolder.image11.setTag(list.get(0));
                            imageViewHolder.image12.setTag(list.get(1));
                        }else if(list.size()==1){
                            MyApplication.setGlide(getContext(), list.get(0).getPicurl(),imageViewHolder.image11);

                            imageViewHolder.image12.setVisibility(View.INVISIBLE);
                            imageViewHolder.image13.setVisibility(View.INVISIBLE);
                            imageViewHolder.image14.setVisibility(View.INVISIBLE);
                            imageViewHolder.image15.setVisibility(View.INVISIBLE);

                            imageViewHolder.image11.setTag(list.get(0));
                        }
                    } else if(list.size()<=10){
                        MyApplication.setGlide(getContext(), list.get(0).getPicurl(),imageViewHolder.image11);
                        MyApplication.setGlide(getContext(), list.get(1).getPicurl(),imageViewHolder.image12);
                        MyApplication.setGlide(getContext(), list.get(2).getPicurl(),imageViewHolder.image13);
                        MyApplication.setGlide(getContext(), list.get(3).getPicurl(),imageViewHolder.image14);
                        MyApplication.setGlide(getContext(), list.get(4).getPicurl(),imageViewHolder.image15);
                        imageViewHolder.image11.setTag(list.get(0));
                        imageViewHolder.image12.setTag(list.get(1));
                        imageViewHolder.image13.setTag(list.get(2));
                        imageViewHolder.image14.setTag(list.get(3));
                        imageViewHolder.image15.setTag(list.get(4));
                        imageViewHolder.image11.setVisibility(View.VISIBLE);
                        imageViewHolder.image12.setVisibility(View.VISIBLE);
                        imageViewHolder.image13.setVisibility(View.VISIBLE);
                        imageViewHolder.image14.setVisibility(View.VISIBLE);
                        imageViewHolder.image15.setVisibility(View.VISIBLE);

                        imageViewHolder.image21.setVisibility(View.VISIBLE);
                        imageViewHolder.image22.setVisibility(View.VISIBLE);
                        imageViewHolder.image23.setVisibility(View.VISIBLE);
                        imageViewHolder.image24.setVisibility(View.VISIBLE);
                        imageViewHolder.image25.setVisibility(View.VISIBLE);
                        if(list.size()==10) {
                            MyApplication.setGlide(getContext(), list.get(5).getPicurl(),imageViewHolder.image21);
                            MyApplication.setGlide(getContext(), list.get(6).getPicurl(),imageViewHolder.image22);
                            MyApplication.setGlide(getContext(), list.get(7).getPicurl(),imageViewHolder.image23);
                            MyApplication.setGlide(getContext(), list.get(8).getPicurl(),imageViewHolder.image24);
                            MyApplication.setGlide(getContext(), list.get(9).getPicurl(),imageViewHolder.image25);

                            imageViewHolder.image21.setTag(list.get(5));
                            imageViewHolder.image22.setTag(list.get(6));
                            imageViewHolder.image23.setTag(list.get(7));
                            imageViewHolder.image24.setTag(list.get(8));
                            imageViewHolder.image25.setTag(list.get(9));
                        }else if(list.size()==9){
                            MyApplication.setGlide(getContext(), list.get(5).getPicurl(),imageViewHolder.image21);
                            MyApplication.setGlide(getContext(), list.get(6).getPicurl(),imageViewHolder.image22);
                            MyApplication.setGlide(getContext(), list.get(7).getPicurl(),imageViewHolder.image23);
                            MyApplication.setGlide(getContext(), list.get(8).getPicurl(),imageViewHolder.image24);

                            imageViewHolder.image25.setVisibility(View.INVISIBLE);

                            imageViewHolder.image21.setTag(list.get(5));
                            imageViewHolder.image22.setTag(list.get(6));
                            imageViewHolder.image23.setTag(list.get(7));
                            imageViewHolder.image24.setTag(list.get(8));
                        }else if(list.size()==8){
                            MyApplication.setGlide(getContext(), list.get(5).getPicurl(),imageViewHolder.image21);
                            MyApplication.setGlide(getContext(), list.get(6).getPicurl(),imageViewHolder.image22);
                            MyApplication.setGlide(getContext(), list.get(7).getPicurl(),imageViewHolder.image23);

                            imageViewHolder.image24.setVisibility(View.INVISIBLE);
                            imageViewHolder.image25.setVisibility(View.INVISIBLE);

                            imageViewHolder.image21.setTag(list.get(5));
                            imageViewHolder.image22.setTag(list.get(6));
                            imageViewHolder.image23.setTag(list.get(7));
                        }else if(list.size()==7){
                            MyApplication.setGlide(getContext(), list.get(5).getPicurl(),imageViewHolder.image21);
                            MyApplication.setGlide(getContext(), list.get(6).getPicurl(),imageViewHolder.image22);

                            imageViewHolder.image23.setVisibility(View.INVISIBLE);
                            imageViewHolder.image24.setVisibility(View.INVISIBLE);
                            imageViewHolder.image25.setVisibility(View.INVISIBLE);

                            imageViewHolder.image21.setTag(list.get(5));
                            imageViewHolder.image22.setTag(list.get(6));
                        }else if(list.size()==6){
                            MyApplication.setGlide(getContext(), list.get(5).getPicurl(),imageViewHolder.image21);

                            imageViewHolder.image22.setVisibility(View.INVISIBLE);
                            imageViewHolder.image23.setVisibility(View.INVISIBLE);
                            imageViewHolder.image24.setVisibility(View.INVISIBLE);
                            imageViewHolder.image25.setVisibility(View.INVISIBLE);

                            imageViewHolder.image21.setTag(list.get(5));
                        }
                    } else if (list.size()<=15){
                        MyApplication.setGlide(getContext(), list.get(0).getPicurl(),imageViewHolder.image11);
                        MyApplication.setGlide(getContext(), list.get(1).getPicurl(),imageViewHolder.image12);
                        MyApplication.setGlide(getContext(), list.get(2).getPicurl(),imageViewHolder.image13);
                        MyApplication.setGlide(getContext(), list.get(3).getPicurl(),imageViewHolder.image14);
                        MyApplication.setGlide(getContext(), list.get(4).getPicurl(),imageViewHolder.image15);
                        imageViewHolder.image11.setTag(list.get(0));
                        imageViewHolder.image12.setTag(list.get(1));
                        imageViewHolder.image13.setTag(list.get(2));
                        imageViewHolder.image14.setTag(list.get(3));
                        imageViewHolder.image15.setTag(list.get(4));
                        imageViewHolder.image11.setVisibility(View.VISIBLE);
                        imageViewHolder.image12.setVisibility(View.VISIBLE);
                        imageViewHolder.image13.setVisibility(View.VISIBLE);
                        imageViewHolder.image14.setVisibility(View.VISIBLE);
                        imageViewHolder.image15.setVisibility(View.VISIBLE);

                        MyApplication.setGlide(getContext(), list.get(5).getPicurl(),imageViewHolder.image21);
                        MyApplication.setGlide(getContext(), list.get(6).getPicurl(),imageViewHolder.image22);
                        MyApplication.setGlide(getContext(), list.get(7).getPicurl(),imageViewHolder.image23);
                        MyApplication.setGlide(getContext(), list.get(8).getPicurl(),imageViewHolder.image24);
                        MyApplication.setGlide(getContext(), list.get(9).getPicurl(),imageViewHolder.image25);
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

                        imageViewHolder.image31.setVisibility(View.VISIBLE);
                        imageViewHolder.image32.setVisibility(View.VISIBLE);
                        imageViewHolder.image33.setVisibility(View.VISIBLE);
                        imageViewHolder.image34.setVisibility(View.VISIBLE);
                        imageViewHolder.image35.setVisibility(View.VISIBLE);

                        if(list.size()==15) {
                            MyApplication.setGlide(getContext(), list.get(10).getPicurl(),imageViewHolder.image31);
                            MyApplication.setGlide(getContext(), list.get(11).getPicurl(),imageViewHolder.image32);
                            MyApplication.setGlide(getContext(), list.get(12).getPicurl(),imageViewHolder.image33);
                            MyApplication.setGlide(getContext(), list.get(13).getPicurl(),imageViewHolder.image34);
                            MyApplication.setGlide(getContext(), list.get(14).getPicurl(),imageViewHolder.image35);
                            imageViewHolder.image31.setTag(list.get(10));
                            imageViewHolder.image32.setTag(list.get(11));
                            imageViewHolder.image33.setTag(list.get(12));
                            imageViewHolder.image34.setTag(list.get(13));
                            imageViewHolder.image35.setTag(list.get(14));
                        }else if(list.size()==14) {
                            MyApplication.setGlide(getContext(), list.get(10).getPicurl(),imageViewHolder.image31);
                            MyApplication.setGlide(getContext(), list.get(11).getPicurl(),imageViewHolder.image32);
                            MyApplication.setGlide(getContext(), list.get(12).getPicurl(),imageViewHolder.image33);
                            MyApplication.setGlide(getContext(), list.get(13).getPicurl(),imageViewHolder.image34);
                            imageViewHolder.image35.setVisibility(View.INVISIBLE);
                            imageViewHolder.image31.setTag(list.get(10));
                            imageViewHolder.image32.setTag(list.get(11));
                            imageViewHolder.image33.setTag(list.get(12));
                            imageViewHolder.image34.setTag(list.get(13));
                        }else if(list.size()==13) {
                            MyApplication.setGlide(getContext(), list.get(10).getPicurl(),imageViewHolder.image31);
                            MyApplication.setGlide(getContext(), list.get(11).getPicurl(),imageViewHolder.image32);
                            MyApplication.setGlide(getContext(), list.get(12).getPicurl(),imageViewHolder.image33);
                            imageViewHolder.image34.setVisibility(View.INVISIBLE);
                            imageViewHolder.image35.setVisibility(View.INVISIBLE);
                            imageViewHolder.image31.setTag(list.get(10));
                            imageViewHolder.image32.setTag(list.get(11));
                            imageViewHolder.image33.setTag(list.get(12));
                        }else if(list.size()==12) {
                            MyApplication.setGlide(getContext(), list.get(10).getPicurl(),imageViewHolder.image31);
                            MyApplication.setGlide(getContext(), list.get(11).getPicurl(),imageViewHolder.image32);
                            imageViewHolder.image33.setVisibility(View.INVISIBLE);
                            imageViewHolder.image34.setVisibility(View.INVISIBLE);
                            imageViewHolder.image35.setVisibility(View.INVISIBLE);
                            imageViewHolder.image31.setTag(list.get(10));
                            imageViewHolder.image32.setTag(list.get(11));
                        }else if(list.size()==11) {
                            MyApplication.setGlide(getContext(), list.get(10).getPicurl(),imageViewHolder.image31);
                            imageViewHolder.image32.setVisibility(View.INVISIBLE);
                            imageViewHolder.image33.setVisibility(View.INVISIBLE);
                            imageViewHolder.image34.setVisibility(View.INVISIBLE);
                            imageViewHolder.image35.setVisibility(View.INVISIBLE);
                            imageViewHolder.image31.setTag(list.get(10));
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });
        SingleVolleyRequestQueue.getInstance(getActivity().getApplication()).addToRequestQueue(stringRequest);
    }
    /**
     * Controller for the fifteen header tiles. It binds them through the generated binder and
     * sends every tile click to onHotProductBrandClicked by way of the tile's tag.
     */
    public class ImageViewHolder implements View.OnClickListener{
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
         * The header view the tiles were bound against.
         */
        View parent;
        public ImageViewHolder(View parent){
            this.parent=parent;
            // Binding must come before the listener calls below, since the fields are null until
            // then.
            ButterKnife.bind(this,parent);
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
        public void onClick(View view) {
            // The tag is the ProductBrand that getHotProductBrand stored; a tile clicked before
            // any brand was assigned has no tag and gets a toast asking for a refresh.
            ProductBrand productBrand = (ProductBrand) view.getTag();
            if (productBrand != null) {
                onHotProductBrandClicked(productBrand);
            }else{
                Toast.makeText(getActivity(),"数据有误,刷新后重试",Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void setDefaultFragmentTitle(String title) {

    }

    /**
     * show toggles the letter overlay while sectionBar is touched; content is the letter shown.
     */
    @Override
    public void sectionBarClickListener(boolean show, String content) {
        Log.d("devlog",content);
        sectionView.setVisibility(show?View.VISIBLE:View.GONE);
        sectionView.setText(content);
    }

    /**
     * Switches the drawer tab. It swaps the selected states and backgrounds, and reloads only when
     * the tab actually changes. currentSelectedTab is assigned before startRun because onStartRun
     * reads it to pick isagent.
     */
    @Override
    public void onClick(View v) {
        if (v == productdrawerAll) {

            productdrawerAll.setSelected(true);
            productdrawerAll.setBackgroundResource(R.drawable.product_shape_red_textview_style);
            productdrawerAgent.setSelected(false);
            productdrawerAgent.setBackgroundResource(R.drawable.product_shape_white_right_textview_style);
            if(!TextUtils.equals(currentSelectedTab,"1")){
                currentSelectedTab="1";
                detailList.startRun();
            }
        } else if (v == productdrawerAgent) {
            productdrawerAll.setSelected(false);
            productdrawerAll.setBackgroundResource(R.drawable.product_shape_white_left_textview_style);
            productdrawerAgent.setSelected(true);
            productdrawerAgent.setBackgroundResource(R.drawable.product_shape_red_textview_style);
            if(!TextUtils.equals(currentSelectedTab,"2")){
                currentSelectedTab="2";
                detailList.startRun();
            }
        }
    }

    /**
     * Cancels a favorite using its favid. Any successful HTTP response, whatever its message,
     * clears favid, lowers favcount by one without going below zero, refreshes the row at posion
     * and toasts the server message. For example, "3" becomes "2" and "0" stays "0". favcount must
     * be decimal integer text for parseInt.
     */
    public void doCancelCollection(String id,final Product product, final int posion){
        MyApplication myApplication = MyApplication.getInstance();
        final Map<String, String> mapToken = myApplication.getMapToken();
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("", "");
        JSONObject jsonObject = new JSONObject(maps);
        SVProgressHUD.showWithStatus(getActivity(),"请求中...");
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.shop.example/api/product/productfavcancel?id="+id, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject s) {
                GsonResponseBean<Object> gsonResponseBean = GsonUtil.fromJson(s.toString(), new TypeToken<GsonResponseBean<Object>>() {
                }.getType());

                SVProgressHUD.dismiss(getActivity());
                product.setFavid("");
                int count=Integer.parseInt(product.getFavcount());
                if(count>0){
                    count--;
                }
                product.setFavcount(""+(count));
                productDrawerDetailAdapter.updateItem(product,posion);
                Toast.makeText(getActivity(),gsonResponseBean.getMessage(),Toast.LENGTH_SHORT).show();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                SVProgressHUD.dismiss(getActivity());
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("Authorization", "bearer " + mapToken.get("access_token"));
                return map;
            }
        };
        SingleVolleyRequestQueue.getInstance(getActivity().getApplication()).addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Adds a favorite for the tid and fid pair. Only when the message equals the server's success
     * text does it store the returned data's "id" as favid, raise favcount by one (for example "2"
     * becomes "3") and refresh the row. The server's message is toasted in every case.
     */
    public void doCollection(String tid,String fid,String type,final Product product, final int posion){
        MyApplication myApplication = MyApplication.getInstance();
        final Map<String, String> mapToken = myApplication.getMapToken();
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("", "");
        JSONObject jsonObject = new JSONObject(maps);
        SVProgressHUD.showWithStatus(getActivity(),"请求中...");
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.shop.example/api/product/productfav?tid="+tid+"&fid="+fid+"&type="+type, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject s) {
                GsonResponseBean<Map<String,String>> gsonResponseBean = GsonUtil.fromJson(s.toString(), new TypeToken<GsonResponseBean<Map<String,String>>>() {
                }.getType());

                if (TextUtils.equals(gsonResponseBean.getMessage(),"收藏成功")) {
                    // This relies on the data map containing "id" whenever the success message is
                    // returned.
                    product.setFavid(gsonResponseBean.getDataBean().get("id").toString());
                    int count=Integer.parseInt(product.getFavcount());
                    count++;
                    product.setFavcount(""+(count));
                    productDrawerDetailAdapter.updateItem(product, posion);
                }
                Toast.makeText(getActivity(),gsonResponseBean.getMessage(),Toast.LENGTH_SHORT).show();
                SVProgressHUD.dismiss(getActivity());

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                SVProgressHUD.dismiss(getActivity());
            }
        }) {
            // The token is read at send time from the map captured when the request was built; the
            // caller has already checked that it is non-empty.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("Authorization", "bearer " + mapToken.get("access_token"));
                return map;
            }
        };
        SingleVolleyRequestQueue.getInstance(getActivity().getApplication()).addToRequestQueue(jsonObjectRequest);
    }
}
