/*
 * Shows details for one product that is passed in as a serialized extra. initAfter takes its
 * product code and channel and wires up the views, and every onStart sends a request for that
 * product to the mall info endpoint. When the reply is parsed, onHandleMessage builds four
 * fragments paired by position with four tab titles and fills in the name and price. It then loads
 * the banner with the gallery images or, when there are none, with the single original image. The
 * product_details_sc button later hands the parsed details and the original extra to
 * ProductDetailsMoreSettingActivity.
 */
package com.example.jswcrm.ui;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.example.base_library.BaseAppCompatActivity;
import com.example.base_library.BaseFragment;
import com.example.base_library.views.banners.Tricks.ViewPagerEx;
import com.example.jswcrm.MyApplication;
import com.example.jswcrm.R;
import com.example.jswcrm.adapter.BaseFragmentAdapter;
import com.example.jswcrm.fragment.ParameterDetailsFragment;
import com.example.jswcrm.fragment.ParameterDetailsPriceSystemFragment;
import com.example.jswcrm.fragment.ProductDisplayFragment;
import com.example.jswcrm.json.product.GoodsImages;
import com.example.jswcrm.json.product.ProductDetails;
import com.example.jswcrm.json.product.ProductListContentContent;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailsActivity extends BaseAppCompatActivity implements View.OnClickListener, ViewPagerEx.OnPageChangeListener {

    private TabLayout mTabLayout;
    /**
     * Tab titles added in initAfter; their order must match the order in which onHandleMessage
     * adds fragments, because the adapter pairs them by index.
     */
    ArrayList<String> mTitles = new ArrayList<>();
    ArrayList<BaseFragment> mFragments;
    ViewPager mViewPager;
    ImageView product_details_back;
    ImageView product_details_sc;
    BGABanner sliderLayout;
    TextView product_originalPrice, product_details_title, product_details_Price;
    private String channel;
    /**
     * Product from the productContent extra; it supplies the code and channel, and onClick passes
     * it on unchanged.
     */
    ProductListContentContent contentContent;
    String code;
    /**
     * Most recent parsed response; it is null until the first reply is handled and is sent as it
     * is to the settings activity.
     */
    ProductDetails details;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_product__details;
    }

    @Override
    public void initAfter(Bundle savedInstanceState) {
        // The activity must be started with a Serializable productContent extra; without one,
        // getProductCode would fail.
        contentContent = (ProductListContentContent) getIntent().getExtras().getSerializable("productContent");
        code = contentContent.getProductCode();
        channel = contentContent.getChannel();
        product_originalPrice = (TextView) findViewById(R.id.product_originalPrice);
        // Draws the original price struck through, beside the current price in
        // product_details_Price.
        product_originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        sliderLayout = (BGABanner) findViewById(R.id.product_details_banner);
        mTitles.add("产品展示");
        mTitles.add("参数详情");
        mTitles.add("价格体系");
        mTitles.add("销售渠道");
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mTabLayout = (TabLayout) findViewById(R.id.product_details_tabs);
        product_details_title = (TextView) findViewById(R.id.product_details_title);
        product_details_Price = (TextView) findViewById(R.id.product_details_Price);
        product_details_back = (ImageView) findViewById(R.id.product_details_back);
        product_details_back.setOnClickListener(this);
        product_details_sc = (ImageView) findViewById(R.id.product_details_sc);
        product_details_sc.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, including a return from ProductDetailsMoreSettingActivity, so the
        // details are fetched again and the tabs and banner are rebuilt each time.
        setupViewPager();
    }

    private void setupViewPager() {
        showDialog("产品详情获取中...");
        // This request carries no access token or request code; onHandleMessage tells replies
        // apart only by msg.what.
        myStringRequest("http://mall-api.example/public/lib/info?goods_code=" + code + "&channel=" + channel);
    }

    @Override
    public void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        dismissDialog();
        // Any message code except 2 is treated as a reply to parse; on code 2 only the dialog is
        // dismissed and the screen stays as it was.
        if (msg.what != 2) {
            Gson gson = new Gson();
            details = gson.fromJson(msg.obj.toString(), ProductDetails.class);
            // A null content leaves the tabs, the text and the banner untouched.
            if (details.getContent() != null) {
                mFragments = new ArrayList<>();
                // Four fragments for the four titles: the display built from goods_content, then
                // the attrs, the price-system view (which also gets the goods code), and the attrs
                // again in a second ParameterDetailsFragment.
                mFragments.add(new ProductDisplayFragment(details.getContent().getGoods_content()));
                mFragments.add(new ParameterDetailsFragment(details.getContent().getGoods_attrs()));
                mFragments.add(new ParameterDetailsPriceSystemFragment(details.getContent().getGoods_attrs(), details.getContent().getGoods_code()));
                mFragments.add(new ParameterDetailsFragment(details.getContent().getGoods_attrs()));
                // Setting a new adapter replaces the previous pages whenever onStart fetches
                // again.
                BaseFragmentAdapter adapter = new BaseFragmentAdapter(getSupportFragmentManager(), mFragments, mTitles);
                mViewPager.setAdapter(adapter);
                mTabLayout.setupWithViewPager(mViewPager);
                product_details_title.setText(details.getContent().getGoods_name());
                product_details_Price.setText("￥" + details.getContent().getShop_price());
                List<GoodsImages> imgList = new ArrayList<>();
                // Holds one empty caption per image, so it stays the same length as imgList when
                // both are passed to setData.
                List<String> content = new ArrayList<>();
                if (details.getContent().getGoods_images() != null && details.getContent().getGoods_images().size() > 0) {
                    for (int j = 0; j < details.getContent().getGoods_images().size(); j++) {
                        imgList.add(details.getContent().getGoods_images().get(j));
                        content.add("");
                    }
                } else {
                    // no gallery images: fall back to the original product image
                    GoodsImages goodsImages = new GoodsImages();
                    goodsImages.setImage_url(details.getContent().getOriginal_img());
                    imgList.add(goodsImages);
                    content.add("");
                }
                // Each banner item loads its model's image URL into its ImageView through
                // MyApplication.setGlide.
                sliderLayout.setAdapter(new BGABanner.Adapter<ImageView, GoodsImages>() {
                    @Override
                    public void fillBannerItem(BGABanner banner, ImageView itemView, GoodsImages model, int position) {
                        MyApplication.setGlide(ProductDetailsActivity.this, model.getImage_url(), itemView);
                    }
                });
                sliderLayout.setData(imgList, content);
            }
        }
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.product_details_back:
                finish();
                break;
            case R.id.product_details_sc:
                Bundle bundle = new Bundle();
                // Both objects travel in the bundle under these keys, and the settings screen is
                // opened with request code 101.
                bundle.putSerializable("details", details);
                bundle.putSerializable("productContent", contentContent);
                openActivity(ProductDetailsMoreSettingActivity.class, bundle, 101);
                break;
        }
    }

}
