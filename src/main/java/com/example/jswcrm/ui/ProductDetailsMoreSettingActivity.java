/*
 * Lets the user edit two settings for one product, the case size (spec) and the QR-code flag, and
 * opens the channel, price, rebate and e-commerce screens for the same product. initAfter reads
 * the "productContent" and "details" extras. From them it builds a baseline productSetting and a
 * working setting that the toggle and the wheel edit. Pressing back calls back(), which either
 * closes at once when nothing changed or posts the edits under message code 102. On success,
 * onHandleMessage stores setting in the local CRMProductSetting table, keyed by goods_id, and
 * closes the screen.
 */
package com.example.jswcrm.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.andexert.library.RippleView;
import com.example.base_library.AppConfig;
import com.example.base_library.BaseActivity;
import com.example.base_library.Util;
import com.example.base_library.sql.BaseDao;
import com.example.base_library.sql.BaseDaoImpl;
import com.example.base_library.sql.CRMProductSetting;
import com.example.base_library.token.MyToken;
import com.example.control_library.toggleButton.ToggleButton;
import com.example.jswcrm.R;
import com.example.jswcrm.json.Result;
import com.example.jswcrm.json.product.ProductDetails;
import com.example.jswcrm.json.product.ProductListContentContent;
import com.google.gson.Gson;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 类描述：商品详情更多设置界面
 */
public class ProductDetailsMoreSettingActivity extends BaseActivity implements RippleView.OnRippleCompleteListener {
    /**
     * Table access for CRMProductSetting rows keyed by a Long; it is created in initAfter before
     * any query runs against it.
     */
    BaseDao<CRMProductSetting, Long> settingDao;
    /**
     * Working copy edited on screen; its code and number are what back() sends and what
     * onHandleMessage saves after a successful reply.
     */
    CRMProductSetting setting;                               //CRM商品配置

    RippleView setting_product_channel;                    //设置供货渠道
    RippleView setting_product_price;                      //渠道价格
    RippleView positioning_rebate;                        //防伪返利设置
    RippleView configECommerce;                           //电商配置
    ToggleButton product_code;                            //是否开通二维码
    RippleView setting_product_specifications;             //箱规
    TextView product_specifications;
    /**
     * Baseline built from the passed list item; back() compares the edited values against it to
     * decide whether a request is needed.
     */
    CRMProductSetting productSetting;                      //商品信息设置
    ProductListContentContent contentContent;              //商品参数
    ProductDetails details;                                //商品详情参数
    /**
     * Wheel choices "1" to "60", rebuilt each time the case-size dialog opens.
     */
    ArrayList<String> arrayList = new ArrayList<>();    //箱规滚轮
    @Override
    public int getLayoutResource() {
        return R.layout.activity_product_details_more_setting;
    }

    @Override
    public void initAfter(Bundle savedInstanceState) {
        setting = new CRMProductSetting();
        settingDao = new BaseDaoImpl<>(this, CRMProductSetting.class); //创建CRM商品配置表
        try {
            settingDao.getDao().create(productSetting);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        Bundle bundle = getIntent().getExtras();
        // Both extras are read without a null check, so the launching screen has to supply
        // "productContent" and "details".
        contentContent = (ProductListContentContent) bundle.getSerializable("productContent"); //商品参数
        details = (ProductDetails) bundle.getSerializable("details"); //商品详情参数

        try {
            // Looks up any stored row for this goods_id; productSetting is reassigned further down
            // from the passed item values.
            productSetting = settingDao.getDao().queryForId(details.getContent().getGoods_id());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        setting_product_channel = (RippleView) findViewById(R.id.setting_product_channel); //供货渠道
        setting_product_channel.setOnRippleCompleteListener(this);

        setting_product_price = (RippleView) findViewById(R.id.setting_product_price); //渠道价格
        setting_product_price.setOnRippleCompleteListener(this);

        setting_product_specifications = (RippleView) findViewById(R.id.setting_product_specifications); //箱规
        setting_product_specifications.setOnRippleCompleteListener(this);
        product_specifications = (TextView) findViewById(R.id.product_specifications);
        product_code = (ToggleButton) findViewById(R.id.product_code); //是否开通二维码
        // The toggle and the stored flag are inverted: toggled on stores code false, toggled off
        // stores true, and initAfter uses the same mapping when it seeds the toggle.
        product_code.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                if (on) {
                    setting.setCode(false);
                } else {
                    setting.setCode(true);
                }
            }
        });
        // The baseline takes enableQrcode and spec from the list item and goods_id as its product
        // code.
        productSetting = new CRMProductSetting();
        productSetting.setCode(contentContent.getEnableQrcode());
        productSetting.setNumber(contentContent.getSpec());
        productSetting.setProductCode(details.getContent().getGoods_id());

        positioning_rebate = (RippleView) findViewById(R.id.positioning_rebate); //定位返利
        positioning_rebate.setOnRippleCompleteListener(this);

        configECommerce = (RippleView) findViewById(R.id.configECommerce); //电商配置
        configECommerce.setOnRippleCompleteListener(this);
        //根据商品参数判断是否开启二维码
        if (null != productSetting && productSetting.getCode() != true) {
            product_code.setToggleOn();
            setting.setCode(false);
        } else {
            product_code.setToggleOff();
            setting.setCode(true);
        }
        // The case-size label is filled only when a spec value exists; otherwise it keeps the
        // layout's text.
        if (null != productSetting && productSetting.getNumber() != null) {
            product_specifications.setText(String.valueOf(productSetting.getNumber()));
        }
    }

    @Override
    public void onComplete(RippleView rippleView) {
        int i = rippleView.getId();
        if (i == R.id.setting_product_channel) {
            /**
             * 跳转到设置绑定渠道
             */
            Bundle bundle = new Bundle();
            // With type "3" the channel screen reads pid and posts to the per-product channel
            // endpoint; pid here is goods_code.
            bundle.putString("type", "3");
            bundle.putString("pid", String.valueOf(details.getContent().getGoods_code()));
            openActivity(SettingCompanyChannelActivity.class, bundle, 101);
        } else if (i == R.id.setting_product_price) {
            /**
             * 跳转到渠道价格设置
             */
            Bundle bundle = new Bundle();
            bundle.putSerializable("details", details); //商品详情参数
            openActivity(ProductPriceSettingActivity.class, bundle, 101);

        } else if (i == R.id.setting_product_specifications) {
            /**
             * 箱规设置
             */
            //初始化箱规滚轮值
            arrayList.clear();
            // Index 0..59 becomes "1".."60", so wheel position 11 shows "12" and stores 12.
            for (int index = 0; index < 60; index++) {
                arrayList.add(String.valueOf(index + 1));
            }
            //箱规滚轮框
            Util.alertBottomWheelOption(ProductDetailsMoreSettingActivity.this, arrayList, new Util.OnWheelViewClick() {
                @Override
                public void onClick(View view, int postion) {
                    product_specifications.setText(arrayList.get(postion));
                    // Only the working setting changes here; nothing is sent until back() runs.
                    setting.setNumber(Integer.valueOf(arrayList.get(postion)));
                }
            });

        } else if (i == R.id.positioning_rebate) {
            /**
             * 跳转到定位返利设置
             */
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("channel", contentContent.getChannel());
            bundle.putString("goods_name", details.getContent().getGoods_name());
            // Only the first image URL is passed on, and only when the list is non-empty.
            if (details.getContent().getGoods_images() != null && details.getContent().getGoods_images().size() > 0) {
                bundle.putString("goods_image", details.getContent().getGoods_images().get(0).getImage_url());
            } else {
                bundle.putString("goods_image", "image");//没有图片使用自带的
            }

            bundle.putString("lib_goods_code", details.getContent().getGoods_code());
            bundle.putString("goods_barcode", details.getContent().getGoods_barcode());
            intent.putExtras(bundle);
            intent.putExtras(intent);
            // The rebate screen is started by class name through AppConfig, with the bundle
            // carried in the intent extras.
            AppConfig.getStartActivityIntent(this, "com.example.cloudlibrary.ui.LocationRebateConfigurationActivity", intent);
        } else if (i == R.id.configECommerce) {
            /**
             * 电商配置
             */
            Bundle b = new Bundle();
            // ConfigECommerceActivity receives the list item's code under "data".
            b.putString("data", contentContent.getCode());
            openActivity(ConfigECommerceActivity.class, b, 101);
        }
    }

    @Override
    public void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        dismissDialog();
        // Code 102 is the reply to the config POST from back(); code 101 does nothing beyond
        // closing the dialog.
        if (msg.what == 101) {
            new Gson();
        } else if (msg.what == 102) {
            Gson gson = new Gson();
            Result result = gson.fromJson(msg.obj.toString(), Result.class);
            Toast.makeText(this, result.getMsg(), Toast.LENGTH_LONG).show();
            // Only errCode 0 saves locally and closes the screen; any other code shows the server
            // message and leaves the screen open.
            if (result.getErrCode() == 0) {
                try {
                    // Insert or update keyed by goods_id: setting gets that id as its product code
                    // first, so the row matches a later queryForId.
                    if (null == settingDao.getDao().queryForId(details.getContent().getGoods_id())) {
                        setting.setProductCode(details.getContent().getGoods_id());
                        settingDao.getDao().create(setting);
                    } else {
                        setting.setProductCode(details.getContent().getGoods_id());
                        settingDao.getDao().update(setting);
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                finish();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean bo;
        // Back is consumed here, so the screen closes only through back(), either directly or
        // after a successful save.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            bo = true;
        } else {
            bo = super.onKeyDown(keyCode, event);
        }
        return bo;
    }

    /**
     * 回退
     */
    public void back() {
        // Finishes without a request only when the label's number equals the baseline spec and the
        // edited QR flag equals the baseline flag. For example, a baseline spec of 12, a label
        // showing "12" and an untouched toggle close the screen at once.
        if (productSetting != null && Integer.valueOf(product_specifications.getText().toString()) == productSetting.getNumber() && productSetting.getCode() == setting.getCode()) {
            finish();
        } else {
            Map<String, Object> map = new HashMap<>(); //箱规，是否开通二维码
            // spec is sent as the label text, not as a number.
            map.put("spec", product_specifications.getText().toString());
            // When the flags match, the baseline value is sent; otherwise the edited one is sent.
            if (productSetting != null && (productSetting.getCode() == setting.getCode())) {
                map.put("enableQrcode", productSetting.getCode());
            } else {
                map.put("enableQrcode", setting.getCode());
            }
            showDialog("配置更改中...");
            // The product path uses goods_code while the local table key uses goods_id; the reply
            // arrives as message 102.
            myStringRequestPost("http://203.0.113.10:37777/api/products/" + details.getContent().getGoods_code() + "/config", map, MyToken.getInstance().getToken(), 102);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
