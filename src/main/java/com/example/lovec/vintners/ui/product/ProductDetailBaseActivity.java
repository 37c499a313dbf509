/*
 * Serves as the shared base for product detail screens: subclasses inject their own content into a
 * container, while this class wires the common header, favourite toggle and image carousel around
 * one Product. onCreate inflates the base layout, calls setContent so a subclass can add views,
 * binds the view fields, hooks up scroll-driven title fading and finally calls initDatas, which
 * reads product and currentType to colour the agent button, set favourite icons and build the
 * carousel. Favouriting is a round trip: a click picks doCollection or doCancelCollection from the
 * product's favid, and each success handler rewrites favid and the icons so the next click chooses
 * the opposite call. Touches outside a focused EditText hide the soft keyboard.
 */
package com.example.lovec.vintners.ui.product;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.example.base_library.views.banners.Animations.DescriptionAnimation;
import com.example.base_library.views.banners.SliderLayout;
import com.example.base_library.views.banners.SliderTypes.BaseSliderView;
import com.example.base_library.views.banners.SliderTypes.TextSliderView;
import com.example.base_library.views.banners.Tricks.ViewPagerEx;
import com.example.control_library.SVProgressHUD.SVProgressHUD;
import com.example.lovec.vintners.MyApplication;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.entity.products.Product;
import com.example.lovec.vintners.httprequest.SingleVolleyRequestQueue;
import com.example.lovec.vintners.tool.PercentLinearLayout;
import com.google.gson.reflect.TypeToken;
import com.zz.component.ObservableScrollView;
import com.zz.component.view.ZaneSliderLayout;
import com.zz.utils.GsonResponseBean;
import com.zz.utils.GsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Subclasses must implement onViewClicked, which receives every click this class does not handle
 * itself.
 */
public abstract class ProductDetailBaseActivity extends FragmentActivity implements View.OnClickListener, BaseSliderView.OnSliderClickListener {


    /**
     * Must be set before initDatas runs; while null, initDatas draws nothing and favourite clicks
     * do nothing.
     */
    Product product;
    /**
     * Selects which group of picture getters feeds the carousel: "1" to "6" each pick one group,
     * any other value adds nothing. It is also sent as the type parameter when favouriting.
     */
    String currentType;
    /**
     * Picture addresses for the carousel; initDatas only appends to it, so each further call adds
     * four more entries after the earlier ones.
     */
    ArrayList bannerList = new ArrayList();

    @Bind(R.id.scroll)
    ObservableScrollView mScroll;
    @Bind(R.id.productDetailTitle)
    RelativeLayout productDetailTitle;
    @Bind(R.id.productDetailTitleBack)
    ImageView productDetailTitleBack;
    @Bind(R.id.productDetailTitleCollection)
    ImageView productDetailTitleCollection;
    @Bind(R.id.productSlider)
    ZaneSliderLayout sliderLayout;
    @Bind(R.id.view_container)
    RelativeLayout mContainer;

    @Bind(R.id.detailedproduct_Agent_image)
    ImageView detailedproductAgentImage;
    @Bind(R.id.detailedproduct_Agent_text)
    TextView detailedproductAgentText;
    @Bind(R.id.detailedproduct_Agent)
    LinearLayout mAgent;
    @Bind(R.id.fenxiang_img)
    ImageView fenxiangImg;
    @Bind(R.id.detailedproduct_fenxiang)
    LinearLayout mFenXiang;
    @Bind(R.id.fenxiang_txt)
    TextView fenxiangTxt;
    @Bind(R.id.mTitle)
    RelativeLayout mTitle;
    @Bind(R.id.mBack)
    ImageView mBack;
    @Bind(R.id.mCollection)
    ImageView mCollection;
    @Bind(R.id.bottom_layout)
    PercentLinearLayout bottomLayout;
    /**
     * Index of the carousel page last selected, written by the page-change listener registered in
     * addBanner.
     */
    private int positions;

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_detail_product_base);
        // Runs after the base layout is inflated but before ButterKnife.bind, so a subclass can
        // add its views into the container here; addView copes with the still-null mContainer by
        // looking it up directly.
        setContent();
        // Every listener and alpha call below needs these bound fields to be non-null, so binding
        // must come before them.
        ButterKnife.bind(this);

        mAgent.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mFenXiang.setOnClickListener(this);
        productDetailTitleBack.setOnClickListener(this);
        productDetailTitleCollection.setOnClickListener(this);
        mScroll.smoothScrollTo(0, 0);
        mScroll.setFocusable(false);
        productDetailTitle.setFocusable(true);
        // Initial state: the in-page title shows fully and the floating title bar is invisible;
        // the scroll listener below swaps them.
        mTitle.setAlpha(1);
        productDetailTitle.setAlpha(0);
        // fade the floating title in over the first 30px of scrolling
        mScroll.setOnScrollViewScrollListener(new ObservableScrollView.OnScrollViewScrollListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int scrollX, int scrollY,
                                        int oldScrollX, int oldScrollY) {
                float alpha;
                // Within the first 30 pixels the floating bar's alpha rises linearly: scrollY 15
                // gives 15 / 30 = 0.5, scrollY 0 gives 0.
                if (scrollY < 30) {
                    alpha = (float) scrollY / 30;
                    Log.e("devtag", "" + alpha);
                    // A negative scrollY yields a negative alpha, which is skipped, so the
                    // floating bar keeps its last alpha.
                    if (alpha >= 0) {
                        productDetailTitle.setAlpha(alpha);
                    }
                    // The in-page title hides as soon as any fade has started and shows fully only
                    // at zero or negative scroll.
                    if (alpha > 0) {
                        mTitle.setAlpha(0);
                    } else {
                        mTitle.setAlpha(1);
                    }
                } else {
                    // From 30 pixels on, the two titles stay fully swapped however far the page
                    // scrolls.
                    mTitle.setAlpha(0);
                    productDetailTitle.setAlpha(1);

                }
            }
        });
        // Runs last so that the product and currentType and all bound views are available.
        initDatas();
    }

    /**
     * Empty hook; a subclass can override it to add its content views, and to set product and
     * currentType, since initDatas reads them later in onCreate.
     */
    public void setContent() {

    }

    /**
     * Appends a view to the shared container; the null check lets this work from setContent,
     * before bind has filled mContainer.
     */
    public void addView(View contentView) {
        if (mContainer == null) {
            mContainer = (RelativeLayout) findViewById(R.id.view_container);
        }
        mContainer.addView(contentView);
    }

    public void addView(int vId) {
        if (mContainer == null) {
            mContainer = (RelativeLayout) findViewById(R.id.view_container);
        }
        // Inflating with the container as parent but attachToRoot false gives the view the
        // container's layout params; it is then added explicitly on the next line.
        View contentView = getLayoutInflater().inflate(vId, mContainer, false);
        mContainer.addView(contentView);
    }

    /**
     * Both back buttons close the screen; the floating collection icon and the share-labelled
     * layout both toggle the favourite; any other registered view, such as mAgent, goes to
     * onViewClicked.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mBack:
            case R.id.productDetailTitleBack:
                finish();
                break;
            case R.id.productDetailTitleCollection:
            case R.id.detailedproduct_fenxiang:
                MyApplication ims = MyApplication.getInstance();
                // Login is judged by a non-empty access_token in the application's token map;
                // without one, a toast asks the user to log in first.
                if (!TextUtils.isEmpty(ims.getMapToken().get("access_token"))) {

                    if (product != null) {
                        // An empty favid means the product is not favourited yet, so this adds it;
                        // otherwise the stored favid identifies the favourite to remove.
                        if (TextUtils.isEmpty(product.getFavid())) {
                            doCollection(product.getTid(), product.getFid(), currentType);
                        } else {
                            doCancelCollection(product.getFavid());
                        }
                    }

                } else {
                    Toast.makeText(ProductDetailBaseActivity.this, "请先登录后再试", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                onViewClicked(view);
                break;
        }

    }

    /**
     * Sends the removal request with the favourite id in the query string; the progress overlay
     * stays up until one of the listeners dismisses it.
     */
    public void doCancelCollection(String id) {
        MyApplication ims = (MyApplication) getApplicationContext();
        final Map<String, String> mapToken = ims.getMapToken();
        String url = "https://api.shop.example/api/product/productfavcancel?id=" + id;
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("", "");
        JSONObject jsonParam = new JSONObject(maps);
        SVProgressHUD.showWithStatus(this, "请求中...");
        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, url, jsonParam, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                SVProgressHUD.dismiss(ProductDetailBaseActivity.this);
                Toast.makeText(ProductDetailBaseActivity.this, "取消收藏成功", Toast.LENGTH_SHORT).show();
                // Success resets every favourite indicator to grey and relabels the share-layout
                // text as the add action.
                mCollection.setImageResource(R.drawable.collection_gray);
                productDetailTitleCollection.setImageResource(R.mipmap.collection_gray);
                // Clearing favid makes the next toggle call doCollection again.
                product.setFavid("");
                fenxiangImg.setImageResource(R.mipmap.collection_gray);
                fenxiangTxt.setText("收藏");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On failure only the overlay is removed; favid and icons keep their favourited
                // state.
                SVProgressHUD.dismiss(ProductDetailBaseActivity.this);
            }
        }) {
            //在头部添加access_token
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                // Built when Volley sends the request, so the header carries whatever token the
                // shared map holds at that moment, prefixed with bearer.
                map.put("Authorization", "bearer " + mapToken.get("access_token"));
                return map;
            }
        };
        SingleVolleyRequestQueue.getInstance(this.getApplication()).addToRequestQueue(jsonRequest);
    }

    /**
     * Adds a favourite for the given tid and fid under the given type; the server's reply decides
     * whether local state changes.
     */
    public void doCollection(String tid, String fid, String type) {
        MyApplication ims = (MyApplication) getApplicationContext();
        final Map<String, String> mapToken = ims.getMapToken();
        String url = "https://api.shop.example/api/product/productfav?tid=" + tid + "&fid=" + fid + "&type=" + type;
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("", "");
        JSONObject jsonParam = new JSONObject(maps);
        SVProgressHUD.showWithStatus(this, "请求中...");
        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, url, jsonParam, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                // The response is parsed into a message plus a string map of data; the returned id
                // is what a later cancel needs.
                GsonResponseBean<Map<String, String>> gsonResponseBean = GsonUtil.fromJson(jsonObject.toString(), new TypeToken<GsonResponseBean<Map<String, String>>>() {
                }.getType());
                // Only an exact match with the server's success message turns the icons yellow and
                // stores the new favid; any other message leaves state unchanged but is still
                // shown as a toast.
                if (TextUtils.equals(gsonResponseBean.getMessage(), "收藏成功")) {
                    mCollection.setImageResource(R.mipmap.collection_yellow);
                    productDetailTitleCollection.setImageResource(R.mipmap.collection_yellow);
                    // Storing the returned id makes the next toggle call doCancelCollection with
                    // it.
                    product.setFavid(gsonResponseBean.getDataBean().get("id").toString());
                    fenxiangImg.setImageResource(R.mipmap.collection_yellow);
                    fenxiangTxt.setText("取消收藏");
                }
                Toast.makeText(ProductDetailBaseActivity.this, gsonResponseBean.getMessage(), Toast.LENGTH_SHORT).show();
                SVProgressHUD.dismiss(ProductDetailBaseActivity.this);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                SVProgressHUD.dismiss(ProductDetailBaseActivity.this);
            }
        }) {
            //在头部添加access_token
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("Authorization", "bearer " + mapToken.get("access_token"));
                return map;
            }
        };
        SingleVolleyRequestQueue.getInstance(this.getApplication()).addToRequestQueue(jsonRequest);
    }

    /**
     * Receives clicks on registered views that have no case in onClick, including mAgent and any
     * views a subclass registers with this listener.
     */
    public abstract void onViewClicked(View view);

    public void onAgentClick() {

    }

    /**
     * Draws the product-dependent parts of the header and carousel; does nothing while product is
     * null.
     */
    public void initDatas() {

        if (product != null) {
            // Any value other than the string "1" counts as non-agent: darker orange button and
            // hidden bottom bar; "1" gives the lighter orange and shows the bar.
            if (!TextUtils.equals(product.getProduct_isagent(), "1")) {
                mAgent.setBackgroundColor(getResources().getColor(R.color.company_orange_dark));
                bottomLayout.setVisibility(View.GONE);
            } else {
                mAgent.setBackgroundColor(getResources().getColor(R.color.company_orange));
                bottomLayout.setVisibility(View.VISIBLE);
            }


            // Favourite icons start grey when favid is empty and yellow otherwise, matching the
            // choice onClick makes.
            if (TextUtils.isEmpty(product.getFavid())) {
                mCollection.setImageResource(R.drawable.collection_gray);
                productDetailTitleCollection.setImageResource(R.mipmap.collection_gray);
            } else {
                mCollection.setImageResource(R.mipmap.collection_yellow);
                productDetailTitleCollection.setImageResource(R.mipmap.collection_yellow);
            }
            // Each type code picks four getters of one family in order; for example "2" adds the
            // four wine pictures. Entries are added as returned, without checks for null or empty
            // values.
            if (TextUtils.equals(currentType, "1")) {
                bannerList.add(product.getProduct_pic1());
                bannerList.add(product.getProduct_pic2());
                bannerList.add(product.getProduct_pic3());
                bannerList.add(product.getProduct_pic4());
            } else if (TextUtils.equals(currentType, "2")) {
                bannerList.add(product.getProduct_wine_pic1());
                bannerList.add(product.getProduct_wine_pic2());
                bannerList.add(product.getProduct_wine_pic3());
                bannerList.add(product.getProduct_wine_pic4());
            } else if (TextUtils.equals(currentType, "3")) {
                bannerList.add(product.getProduct_beer_pic1());
                bannerList.add(product.getProduct_beer_pic2());
                bannerList.add(product.getProduct_beer_pic3());
                bannerList.add(product.getProduct_beer_pic4());
            } else if (TextUtils.equals(currentType, "4")) {
                bannerList.add(product.getProduct_foreign_pic1());
                bannerList.add(product.getProduct_foreign_pic2());
                bannerList.add(product.getProduct_foreign_pic3());
                bannerList.add(product.getProduct_foreign_pic4());
            } else if (TextUtils.equals(currentType, "5")) {
                bannerList.add(product.getProduct_ytj_image());
                bannerList.add(product.getProduct_ytj_image2());
                bannerList.add(product.getProduct_ytj_image3());
                bannerList.add(product.getProduct_ytj_image4());
            } else if (TextUtils.equals(currentType, "6")) {
                bannerList.add(product.getProduct_bjj_image1());
                bannerList.add(product.getProduct_bjj_image2());
                bannerList.add(product.getProduct_bjj_image3());
                bannerList.add(product.getProduct_bjj_image4());
            }
            // Called even for an unknown type; the empty-list check in addBanner then makes the
            // first such call a no-op.
            addBanner(bannerList);
        }
    }

    /**
     * Rebuilds the carousel: existing slides are removed, one slide per address is added in list
     * order, and this activity receives slide clicks.
     */
    public void addBanner(ArrayList<String> bannerList) {
        // An empty list leaves the existing slides and settings untouched.
        if (bannerList.size() > 0) {
            sliderLayout.removeAllSliders();
            for (int j = 0; j < bannerList.size(); j++) {
                TextSliderView textSliderView = new TextSliderView(ProductDetailBaseActivity.this);

                textSliderView.image(bannerList.get(j)).setOnSliderClickListener(this);

                textSliderView.bundle(new Bundle());
                sliderLayout.addSlider(textSliderView);
            }
            sliderLayout.setPresetTransformer(SliderLayout.Transformer.Default);
            sliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
            sliderLayout.setCustomAnimation(new DescriptionAnimation());
            sliderLayout.setDuration(4000);
            // A new page-change listener is registered on each call with a non-empty list, each
            // recording the selected index in positions.
            sliderLayout.addOnPageChangeListener(new ViewPagerEx.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {
                    positions = i;
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
        }
    }

    /**
     * Slide clicks are accepted but ignored here; subclasses can override to react.
     */
    @Override
    public void onSliderClick(BaseSliderView slider) {

    }


    /**
     * 多种隐藏软件盘方法的其中一种
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // All touch dispatch for the activity goes through HideKeyboard, so any change there
        // affects every touch on the screen.
        return HideKeyboard(ev);
    }

    /**
     * The focus and keyboard check runs only on ACTION_DOWN, once per gesture; after it the down
     * event is dispatched normally.
     */
    private boolean HideKeyboard(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // Uses the focused EditText's window token; v is non-null here because
                    // isShouldHideInput returns false for null.
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        // Reached only when the window hierarchy did not consume a non-down event; the default
        // Activity dispatch then handles it.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，
     * 因为当用户点击EditText时则不能隐藏
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        // Only a focused EditText can cause hiding; a null focus or any other focused view returns
        // false.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            // Bounds are in window coordinates, the same space as activity-level touch
            // coordinates: an EditText at (100, 200) sized 300 by 50 spans x 100 to 400 and y 200
            // to 250.
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // Edges are exclusive: with those bounds, a tap at (150, 220) keeps the keyboard,
            // while a tap at (100, 220) or (150, 300) hides it.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }
}
