/*
 * Collects nine prices for the product and one sales channel, then posts them as a product config.
 * The prices are the factory, first-level client and second-level client price, each with its own
 * minimum and maximum. initAfter binds the inputs and reads the ProductDetails extra. Tapping the
 * channel row opens AddCompanyChannelActivity, whose result fills content. Preservation checks the
 * fields in screen order, builds one ProductConfig from the inputs and the product details, and
 * posts it; onHandleMessage closes the screen when errCode is 0.
 */
package com.example.jswcrm.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.andexert.library.RippleView;
import com.example.base_library.BaseActivity;
import com.example.base_library.sql.ChannelContent;
import com.example.base_library.token.MyToken;
import com.example.jswcrm.R;
import com.example.jswcrm.bean.ProductConfig;
import com.example.jswcrm.json.Result;
import com.example.jswcrm.json.product.ProductDetails;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 类描述：渠道价格设置
 */
public class ProductPriceSettingActivity extends BaseActivity implements RippleView.OnRippleCompleteListener {
    /**
     * Each price has a value, a minimum and a maximum field; all nine must be filled before
     * saving.
     */
    EditText manufactor_productPrice; //出厂价
    EditText manufactor_productPrice_max; //最高出厂价
    EditText manufactor_productPrice_min; //最低出厂价
    EditText firstClient_productPrice;//一级客户出货价
    EditText firstClient_productPrice_max;//一级客户最高出货价
    EditText firstClient_productPrice_min;//一级客户最低出货价
    EditText secondClient_productPrice;//二级客户出货价
    EditText secondClient_productPrice_max;//二级客户最高出货价
    EditText secondClient_productPrice_min;//二级客户最低出货价
    TextView product_channelName;   //渠道名称
    RippleView settingChannel;

    /**
     * Token map read once in initAfter; its access_token is sent with the POST.
     */
    Map<String, String> toKen;
    /**
     * Channel picked on AddCompanyChannelActivity; it stays null until a result with resultCode
     * 101 arrives, and Preservation will not post while it is null.
     */
    ChannelContent content;
    /**
     * Source of the product name, image, barcode and goods_code copied into the config.
     */
    ProductDetails details;


    @Override
    public int getLayoutResource() {

        return R.layout.activity_product_price;
    }

    @Override
    public void initAfter(Bundle savedInstanceState) {
        toKen = MyToken.getInstance().getMapToken();
        details = (ProductDetails) getIntent().getExtras().getSerializable("details");

        manufactor_productPrice = (EditText) findViewById(R.id.manufactor_productPrice);
        manufactor_productPrice_min = (EditText) findViewById(R.id.manufactor_productPrice_min);
        manufactor_productPrice_max = (EditText) findViewById(R.id.manufactor_productPrice_max);

        firstClient_productPrice = (EditText) findViewById(R.id.firstClient_productPrice);
        firstClient_productPrice_min = (EditText) findViewById(R.id.firstClient_productPrice_min);
        firstClient_productPrice_max = (EditText) findViewById(R.id.firstClient_productPrice_max);

        secondClient_productPrice = (EditText) findViewById(R.id.secondClient_productPrice);
        secondClient_productPrice_min = (EditText) findViewById(R.id.secondClient_productPrice_min);
        secondClient_productPrice_max = (EditText) findViewById(R.id.secondClient_productPrice_max);
        product_channelName = (TextView) findViewById(R.id.product_channelName);
        settingChannel = (RippleView) findViewById(R.id.setting_product_channelName);
        settingChannel.setOnRippleCompleteListener(this);

    }

    /**
     * Checks stop at the first empty field, in this order: factory price, its minimum and its
     * maximum, then the first-level and second-level prices in the same pattern, and finally the
     * channel. Each failed check shows one toast and returns without sending a request.
     */
    public void Preservation(View view) {
        if (TextUtils.isEmpty(manufactor_productPrice.getText().toString())) {
            Toast.makeText(ProductPriceSettingActivity.this, "请输入出厂价", Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(manufactor_productPrice_min.getText().toString())) {
            Toast.makeText(ProductPriceSettingActivity.this, "请输入最低出厂价", Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(manufactor_productPrice_max.getText().toString())) {
            Toast.makeText(ProductPriceSettingActivity.this, "请输入最高出厂价", Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(firstClient_productPrice.getText().toString())) {
            Toast.makeText(ProductPriceSettingActivity.this, "请输入一级客户出货价", Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(firstClient_productPrice_min.getText().toString())) {
            Toast.makeText(ProductPriceSettingActivity.this, "请输入一级客户最低出货价", Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(firstClient_productPrice_max.getText().toString())) {
            Toast.makeText(ProductPriceSettingActivity.this, "请输入一级客户最高出货价", Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(secondClient_productPrice.getText().toString())) {
            Toast.makeText(ProductPriceSettingActivity.this, "请输入二级客户出货价", Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(secondClient_productPrice_min.getText().toString())) {
            Toast.makeText(ProductPriceSettingActivity.this, "请输入二级客户最低出货价", Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(secondClient_productPrice_max.getText().toString())) {
            Toast.makeText(ProductPriceSettingActivity.this, "请输入二级客户最高出货价", Toast.LENGTH_LONG).show();
        } else if (content == null) {
            Toast.makeText(ProductPriceSettingActivity.this, "请选择渠道", Toast.LENGTH_LONG).show();
        } else {
            ProductConfig productConfig = new ProductConfig();
            // Texts are parsed with Double.valueOf, so "12.5" becomes 12.5.
            productConfig.price = Double.valueOf(manufactor_productPrice.getText().toString());
            productConfig.minPrice = Double.valueOf(manufactor_productPrice_min.getText().toString());
            productConfig.maxPrice = Double.valueOf(manufactor_productPrice_max.getText().toString());

            productConfig.middlemanPrice = Double.valueOf(firstClient_productPrice.getText().toString());
            productConfig.middlemanMinPrice = Double.valueOf(firstClient_productPrice_min.getText().toString());
            productConfig.middlemanMaxPrice = Double.valueOf(firstClient_productPrice_max.getText().toString());

            productConfig.endPrice = Double.valueOf(secondClient_productPrice.getText().toString());
            productConfig.endMinPrice = Double.valueOf(secondClient_productPrice_min.getText().toString());
            productConfig.endMaxPrice = Double.valueOf(secondClient_productPrice_max.getText().toString());
            // The server matches the channel by its English name.
            productConfig.channel = content.getChannelEnName(); //渠道查询字段
            productConfig.productCatName = details.getContent().getGoods_name(); //商品名称
            productConfig.productImage = details.getContent().getOriginal_img();
            productConfig.productBarCode = details.getContent().getGoods_barcode(); //识别码
            productConfig.productCode = details.getContent().getGoods_code(); //商品ID
            // This screen always sends the QR flag as false.
            productConfig.enableQrcode = false; //是否开启二维码
            // The body is {"ids": [config]} with exactly one entry.
            ArrayList<ProductConfig> ids = new ArrayList<>();
            ids.add(productConfig);
            Map<String, Object> map = new HashMap<>();
            map.put("ids", ids);
            showDialog("价格设置中...");
            // The reply arrives in onHandleMessage under code 101.
            myStringRequestPost("http://203.0.113.10:37777/api/products", map, toKen.get("access_token"), 101);
        }
    }

    @Override
    public void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        dismissDialog();
        // what 2 produces no toast and keeps the screen open; any other reply is parsed as a
        // Result.
        if (msg.what != 2) {
            Gson gson = new Gson();
            Result result = gson.fromJson(msg.obj.toString(), Result.class);
            Toast.makeText(ProductPriceSettingActivity.this, result.getMsg(), Toast.LENGTH_LONG).show();
            // A non-zero errCode leaves the inputs in place after the server message is shown.
            if (result.getErrCode() == 0) {
                finish();
            }
        }
    }

    @Override
    public void onComplete(RippleView rippleView) {
        Bundle bundle = new Bundle();
        // Type "4", with pid set to goods_code, tells the channel picker which product it is
        // choosing for.
        bundle.putString("type", "4");
        bundle.putString("pid", details.getContent().getGoods_code());
        openActivity(AddCompanyChannelActivity.class, bundle, 101);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker reports a choice through resultCode 101, not RESULT_OK; requestCode is not
        // checked.
        if (101 == resultCode) {
            content = (ChannelContent) data.getExtras().getSerializable("content");
            // The chosen channel's name is shown so the user can see which channel will be saved.
            product_channelName.setText(content.getName());
        }
    }
}
