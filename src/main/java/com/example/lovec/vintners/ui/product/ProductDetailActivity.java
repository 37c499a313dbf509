/*
 * Shows one product's detail screen. It takes a product, or just its type code and tid, from the
 * launching intent and requests the full record from the product detail endpoint through the
 * shared Volley queue. Signed-in users get a JSON request carrying a bearer token, and everyone
 * else gets a plain string request. The parsed Product then fills the title, the price range, the
 * collection icons (fields inherited from the superclass) and a two-page pager. The pager pages
 * and the two tab labels stay in step through setTextColor, while an indicator image slides
 * between the halves of the screen using the sizes worked out in initeCursor.
 */
package com.example.lovec.vintners.ui.product;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.example.base_library.WrapContentHeightViewPager;
import com.example.base_library.http.HttpUrl;
import com.example.data_library.JudgeSignIn;
import com.example.lovec.vintners.MyApplication;
import com.example.lovec.vintners.R;
import com.example.lovec.vintners.adapter.FragmentViewPagerAdapter;
import com.example.lovec.vintners.entity.products.Product;
import com.example.lovec.vintners.frament.product.ProductDetailFragment;
import com.example.lovec.vintners.frament.product.ProductDetailParameterFragment;
import com.example.lovec.vintners.httprequest.SingleVolleyRequestQueue;
import com.example.lovec.vintners.ui.ActivityForumClassificationList_;
import com.google.gson.reflect.TypeToken;
import com.zz.utils.GsonResponseBean;
import com.zz.utils.GsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ProductDetailActivity extends ProductDetailBaseActivity {
    /**
     * Keys for intent extras; onViewClicked reuses the same keys when it hands the type and
     * product on to the agent screen.
     */
    public static String PRODUCT_DATA = "product_data";
    public static String CURRENT_TYPE_DATA = "current_type";
    public static String DATA_TID = "data_tid";

    TextView titleName;
    TextView jiage;
    WrapContentHeightViewPager mPager;
    ImageView iv_topTab;
    TextView tv_productDeteail;
    TextView tv_productData;
    private ArrayList<Fragment> fragmentsList;
    private RelativeLayout news;
    private RelativeLayout companyNews;
    private String tid;

    /**
     * Left margin in pixels that centres the indicator within one half of the screen; set by
     * initeCursor.
     */
    private int offset = 0;
    /**
     * Pager page the indicator currently sits under, used as the starting point of the next slide.
     */
    private int currIndex = 0;
    /**
     * Width in pixels of the indicator bitmap, read once in initeCursor.
     */
    private int bmpw;

    /**
     * Looks up the views from the activity layout and registers this activity as click listener
     * for both tabs and both news rows; the detail tab starts highlighted.
     */
    private void init() {

        titleName = (TextView) findViewById(R.id.title_name);
        jiage = (TextView) findViewById(R.id.jiage);

        mPager = (WrapContentHeightViewPager) findViewById(R.id.viewpager);

        iv_topTab = (ImageView) findViewById(R.id.mTitleImg);

        tv_productDeteail = (TextView) findViewById(R.id.productDetail);
        tv_productDeteail.setOnClickListener(this);

        tv_productData = (TextView) findViewById(R.id.productProperty);
        tv_productData.setOnClickListener(this);

        news = (RelativeLayout) findViewById(R.id.news);

        companyNews = (RelativeLayout) findViewById(R.id.companyNews);

        companyNews.setOnClickListener(this);
        news.setOnClickListener(this);
        setTextColor(1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addView(R.layout.activity_product_detail);

        // Extras are read first; any that are absent come back null.
        currentType = getIntent().getStringExtra(CURRENT_TYPE_DATA);
        tid = getIntent().getStringExtra(DATA_TID);
        product = (Product) getIntent().getSerializableExtra(PRODUCT_DATA);

        Intent i_getvalue = getIntent();
        // Without a PRODUCT_DATA extra, the tid and type come from a data URI's id and type query
        // parameters where one is given, else from the DATA_TID and CURRENT_TYPE_DATA extras (a
        // banner's form). The product is then built from those two values alone and replaced
        // when the detail request returns.
        if (product == null) {
            if (i_getvalue.getData() != null) {
                tid = i_getvalue.getData().getQueryParameter("id");
                currentType = i_getvalue.getData().getQueryParameter("type");
            }
            product = new Product();
            product.setTid(tid);
            product.setType(currentType);
        }

        // init must run before initData, which adds a listener to the pager that init looks up;
        // initeCursor then sizes and places the indicator.
        init();
        initData();
        initeCursor();
    }

    /**
     * Starts the detail request and wires page changes to the tabs; the fragment list starts empty
     * and is filled only when a reply arrives.
     */
    private void initData() {
        fragmentsList = new ArrayList<>();
        if (product != null) {
            getProductDetail(currentType, product.getTid());
        } else {
            if (!TextUtils.isEmpty(tid)) {
                getProductDetail(currentType, tid);
            }
        }

        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setTextColor(1 + position);
                Animation animation = new TranslateAnimation(
                        (offset * 2 + bmpw) * currIndex,
                        (offset * 2 + bmpw) * position, 0f, 0f);
                animation.setDuration(200L);
                // fillAfter keeps the indicator at its end position once the 200 ms animation
                // finishes, instead of snapping back.
                animation.setFillAfter(true);
                iv_topTab.startAnimation(animation);
                iv_topTab.setVisibility(View.INVISIBLE);
                // Recorded so the next slide starts where this one ended.
                currIndex = position;
            }
        });
    }

    /**
     * Appends type and tid to the detail URL as query parameters, exactly as given.
     * JudgeSignIn.judge decides the request form: a JSON GET with a bearer header for a signed-in
     * user, or an unauthenticated string request otherwise. Both go to the same singleton queue
     * and reply to the matching handlers below.
     */
    private void getProductDetail(final String type, String tid) {
        final Map<String, String> mapToken = MyApplication.getInstance().getMapToken();
        if (JudgeSignIn.judge(this)) {
            JSONObject jsonObject = new JSONObject(new HashMap<String, String>() {{
                put("", "");
            }});
            JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.GET, HttpUrl.productDetail + "?type=" + type + "&tid=" + tid, jsonObject, response -> {
                onDetailJsonResponse(type, response);
            }, error -> {
                onDetailJsonError(error);
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Authorization", "bearer " + mapToken.get("access_token"));
                    return headers;
                }
            };
            SingleVolleyRequestQueue.getInstance(getApplication()).addToRequestQueue(stringRequest);
        } else {
            StringRequest rstStringRequest = new StringRequest(HttpUrl.productDetail + "?type=" + type + "&tid=" + tid, response -> {
                onDetailStringResponse(type, response);
            }, error -> {
                onDetailStringError(error);
            });
            SingleVolleyRequestQueue.getInstance(getApplication()).addToRequestQueue(rstStringRequest);
        }

    }

    /**
     * Parses the JSON reply into a GsonResponseBean. When the bean holds a Product, it swaps that
     * product in, builds the detail and parameter pages and fills the header. initDatas runs even
     * when no product came back, unlike in the string handler.
     */
    final void onDetailJsonResponse(String type, JSONObject response) {
        GsonResponseBean<Product> productGsonResponseBean = (GsonResponseBean<Product>) GsonUtil.fromJson(response.toString(), new TypeToken<GsonResponseBean<Product>>() {}.getType());
        Product products = productGsonResponseBean.getDataBean();
        if (products != null) {
            if (product != null) {
                product = products;
            }
            // The order of adding fixes the tab mapping: page 0 is the detail fragment, page 1 the
            // parameter fragment.
            fragmentsList.add(ProductDetailFragment.newInstance(ProductDetailFragment.getBundle(product)));
            fragmentsList.add(ProductDetailParameterFragment.newInstance(ProductDetailParameterFragment.getBundle(product, currentType)));
            new FragmentViewPagerAdapter(getSupportFragmentManager(), mPager, fragmentsList);
            // The type code picks which set of name and price getters applies; for example, type
            // "2" with a wine minimum of 80 and maximum of 120 shows "¥ 80~120". A code outside
            // "1" to "6" leaves the title and price as they were.
            if (TextUtils.equals(type, "1")) {
                titleName.setText(product.getProduct_pname());
                jiage.setText("¥ " + product.getProduct_price_min() + "~" + product.getProduct_price_max());
            } else if (TextUtils.equals(type, "2")) {
                titleName.setText(product.getProduct_wine_pname());
                jiage.setText("¥ " + product.getProduct_wine_price_min() + "~" + product.getProduct_wine_price_max());
            } else if (TextUtils.equals(type, "3")) {
                titleName.setText(product.getProduct_beer_pname());
                jiage.setText("¥ " + product.getProduct_beer_price_mix() + "~" + product.getProduct_beer_price_max());
            } else if (TextUtils.equals(type, "4")) {
                titleName.setText(product.getProduct_foreign_pname());
                jiage.setText("¥ " + product.getProduct_foreign_price_min() + "~" + product.getProduct_foreign_price_max());
            } else if (TextUtils.equals(type, "5")) {
                titleName.setText(product.getProduct_ytj_pname());
                jiage.setText("¥ " + product.getProduct_ytj_price_min() + "~" + product.getProduct_ytj_price_max());
            } else if (TextUtils.equals(type, "6")) {
                titleName.setText(product.getProduct_bjj_pname());
                jiage.setText("¥ " + product.getProduct_bjj_price_min() + "~" + product.getProduct_bjj_price_max());
            }
            // An empty favid means the product is not in the user's collection, so the grey icons
            // and the collect label show; otherwise the yellow icons and the cancel-collection
            // label show.
            if (TextUtils.isEmpty(product.getFavid())) {
                mCollection.setImageResource(R.drawable.collection_gray);
                productDetailTitleCollection.setImageResource(R.mipmap.collection_gray);
                fenxiangImg.setImageResource(R.mipmap.collection_gray);
                fenxiangTxt.setText("收藏");
            } else {
                mCollection.setImageResource(R.mipmap.collection_yellow);
                productDetailTitleCollection.setImageResource(R.mipmap.collection_yellow);
                fenxiangImg.setImageResource(R.mipmap.collection_yellow);
                fenxiangTxt.setText("取消收藏");
            }
        }

        initDatas();
    }

    final void onDetailJsonError(VolleyError error) {
        // A failed request only shows a short load-failed toast; the pager is left without pages.
        Toast.makeText(ProductDetailActivity.this, "加载数据失败", Toast.LENGTH_SHORT).show();
    }

    /**
     * Runs the same UI steps as the JSON handler, fed from a raw string reply; here initDatas runs
     * only when a product was parsed.
     */
    final void onDetailStringResponse(String type, String response) {

        GsonResponseBean<Product> productGsonResponseBean = (GsonResponseBean<Product>) GsonUtil.fromJson(response, new TypeToken<GsonResponseBean<Product>>() {}.getType());
        // This local shadows the field; after the assignment below, both refer to the same object.
        Product product = productGsonResponseBean.getDataBean();
        if (product != null) {
            this.product = product;
            fragmentsList.add(ProductDetailFragment.newInstance(ProductDetailFragment.getBundle(product)));

            fragmentsList.add(ProductDetailParameterFragment.newInstance(ProductDetailParameterFragment.getBundle(product, currentType)));
            new FragmentViewPagerAdapter(getSupportFragmentManager(), mPager, fragmentsList);
            if (TextUtils.equals(type, "1")) {
                titleName.setText(product.getProduct_pname());
                jiage.setText("¥ " + product.getProduct_price_min() + "~" + product.getProduct_price_max());
            } else if (TextUtils.equals(type, "2")) {
                titleName.setText(product.getProduct_wine_pname());
                jiage.setText("¥ " + product.getProduct_wine_price_min() + "~" + product.getProduct_wine_price_max());
            } else if (TextUtils.equals(type, "3")) {
                titleName.setText(product.getProduct_beer_pname());
                jiage.setText("¥ " + product.getProduct_beer_price_mix() + "~" + product.getProduct_beer_price_max());
            } else if (TextUtils.equals(type, "4")) {
                titleName.setText(product.getProduct_foreign_pname());
                jiage.setText("¥ " + product.getProduct_foreign_price_min() + "~" + product.getProduct_foreign_price_max());
            } else if (TextUtils.equals(type, "5")) {
                titleName.setText(product.getProduct_ytj_pname());
                jiage.setText("¥ " + product.getProduct_ytj_price_min() + "~" + product.getProduct_ytj_price_max());
            } else if (TextUtils.equals(type, "6")) {
                titleName.setText(product.getProduct_bjj_pname());
                jiage.setText("¥ " + product.getProduct_bjj_price_min() + "~" + product.getProduct_bjj_price_max());
            }
            if (TextUtils.isEmpty(product.getFavid())) {
                mCollection.setImageResource(R.drawable.collection_gray);
                productDetailTitleCollection.setImageResource(R.mipmap.collection_gray);
                fenxiangImg.setImageResource(R.mipmap.collection_gray);
                fenxiangTxt.setText("收藏");
            } else {
                mCollection.setImageResource(R.mipmap.collection_yellow);
                productDetailTitleCollection.setImageResource(R.mipmap.collection_yellow);
                fenxiangImg.setImageResource(R.mipmap.collection_yellow);
                fenxiangTxt.setText("取消收藏");
            }

            initDatas();
        }
    }

    final void onDetailStringError(VolleyError error) {
        Toast.makeText(ProductDetailActivity.this, "加载数据失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Passes the current type and product to the agent screen under this class's own extra
            // keys.
            case R.id.detailedproduct_Agent:
                Intent intent = new Intent(this, ProductAgentActivity.class);
                intent.putExtra(CURRENT_TYPE_DATA, currentType);
                intent.putExtra(PRODUCT_DATA, product);
                startActivity(intent);
                break;
            case R.id.news:
                // Both news rows open the same forum list, titled with the product name and keyed
                // by its fid turned into text.
                if (product != null) {
                    ActivityForumClassificationList_.intent(this).title(product.getProduct_name()).fid(product.getFid() + "").start();
                }
                break;
            case R.id.companyNews:
                ActivityForumClassificationList_.intent(this).fid(product.getFid() + "").title(product.getProduct_name()).start();
                break;
            case R.id.productDetail:
                // setTextColor is also called directly, because selecting the page already shown
                // does not fire onPageSelected.
                mPager.setCurrentItem(0);
                setTextColor(1);
                break;
            case R.id.productProperty:
                mPager.setCurrentItem(1);
                setTextColor(2);
                break;

        }
    }

    /**
     * A value of 1 highlights the detail tab in orange-red and greys the property tab, and 2 does
     * the reverse; any other value changes nothing.
     */
    private void setTextColor(int position) {
        switch (position) {
            case 1:
                tv_productDeteail.setTextColor(Color.rgb(235, 89, 51));
                tv_productData.setTextColor(Color.rgb(102, 102, 102));
                break;
            case 2:
                tv_productDeteail.setTextColor(Color.rgb(102, 102, 102));
                tv_productData.setTextColor(Color.rgb(235, 89, 51));
                break;
        }
    }

    /**
     * Centres the indicator within the first half of the screen. With a 1080 px screen and a 100
     * px bitmap, offset is (540 - 100) / 2 = 220, so the bitmap spans 220 to 320 px.
     */
    private void initeCursor() {
        bmpw = BitmapFactory.decodeResource(getResources(), R.mipmap.center)
                .getWidth();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;
        // A bitmap wider than half the screen makes offset negative, which shifts the indicator to
        // the left.
        offset = (screenW / 2 - bmpw) / 2;
        Matrix matrix = new Matrix();
        matrix.postTranslate(offset, 0);
        iv_topTab.setImageMatrix(matrix);
    }
}
