/*
 * Lists the online shops that carry one product, one inflated row per shop. Each row has a toggle
 * that shows or hides its detail area. The product code comes from the "data" extra and is
 * appended to the eshop endpoint. A code-101 reply turns each price entry into a ConfigBean added
 * through addConfig, which keeps the bean list and the row views in step. A failed reply shows the
 * LoadingPage, whose retry callback repeats the request, and commit only logs each bean's content
 * and open state.
 */
package com.example.jswcrm.ui;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.commenframe.statichelper.BridgeHelper;
import com.example.base_library.BaseActivity;
import com.example.base_library.token.MyToken;
import com.example.control_library.loadingView.LoadingPage;
import com.example.control_library.toggleButton.ToggleButton;
import com.example.jswcrm.MyApplication;
import com.example.jswcrm.R;
import com.example.jswcrm.json.product.PriceSource;
import com.example.jswcrm.json.product.PriceSourceContent;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class ConfigECommerceActivity extends BaseActivity implements View.OnClickListener, LoadingPage.OnLoadReapplication {

    private String productCode;
    /**
     * Beans are held in the same order their rows were added to llContent, and submit walks this
     * list.
     */
    private List<ConfigBean> configs = new ArrayList<>();
    private LinearLayout llContent;
    private LoadingPage loadingPage;

    @Override
    public int getLayoutResource() {

        return R.layout.activity_config_ecommerce;
    }

    @Override
    public void initAfter(Bundle savedInstanceState) {
        productCode = getIntent().getStringExtra("data");
        llContent = (LinearLayout) findViewById(R.id.llContent);

        loadingPage = (LoadingPage) findViewById(R.id.loadingPage);
        loadingPage.setOnLoadReapplication(this);

        findViewById(R.id.tvCommit).setOnClickListener(this);

        requestData();

        //测试加入默认控件
        if (BridgeHelper.isTest) {
            addConfig(new ConfigBean("天猫商城", true, null, "55589"));
            addConfig(new ConfigBean("京东商城", true, null, "55589"));
            addConfig(new ConfigBean("酒仙网", false, null, "55589"));
            addConfig(new ConfigBean("1919酒类直供", false, null, "55589"));
        }
    }

    /**
     * The dialog shown here is closed by dismissDialog at the top of onHandleMessage for every
     * reply code.
     */
    private void requestData() {
        showDialog("数据加载中...");
        String token = MyToken.getInstance().getMapToken().get("access_token");
        myStringRequest("http://203.0.113.10:37777/api/products/eshop/" + productCode, token, 101);
    }

    @Override
    public void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        int w = msg.what;
        dismissDialog();

        // On failure the loading page is shown and the method returns without touching the rows;
        // any other code hides it.
        if (w == 2) {//请求失败
            loadingPage.setLoding_img(2);
            loadingPage.setVisibility(View.VISIBLE);
            return;
        }
        loadingPage.setVisibility(View.GONE);

        switch (w) {
            case 101://数据获取成功
                Gson gson = new Gson();
                PriceSource priceSource = gson.fromJson(msg.obj.toString(), PriceSource.class);
                // Null or empty content adds no rows, and rows already shown stay.
                if (priceSource.getContent() != null && priceSource.getContent().size() > 0) {//验证是否有数据
                    ArrayList<PriceSourceContent> content = priceSource.getContent();//产品价格数组
                    for (PriceSourceContent bean : content) {//循环添加
                        // getTrem becomes the row's initial open state, and the market price is
                        // shown as its string form.
                        addConfig(new ConfigBean(bean.getShopName(), bean.getTrem(), bean.getLogo(), bean.getMarketPrice() + ""));
                    }
                }
                break;
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvCommit:
                submit();
                break;
        }
    }

    /**
     * Nothing is sent from here; the loop only writes each bean to the log.
     */
    private void submit() {
        //展示提交
        for (ConfigBean config : configs) {
            Log.i("configlog", config.content + " -- " + config.isOpen);
        }
    }

    /**
     * 添加控件
     */
    private void addConfig(ConfigBean bean) {
        // The row is inflated with attachToRoot false and then added explicitly, so it takes
        // llContent's layout params and is added only once.
        configs.add(bean);
        View v = LayoutInflater.from(this).inflate(R.layout.item_config_ecommerce, llContent, false);
        bean.holder = new InnerHolder(v, bean);
        llContent.addView(v);
    }

    @Override
    public void loadReapplication(RippleView rv) {
        requestData();
    }

    /**
     * One shop row's data: title, open flag, logo URL and content text (the price for server
     * rows). holder links it back to its row view.
     */
    private static class ConfigBean {

        public ConfigBean(String title, boolean isOpen, String img, String content) {
            this.title = title;
            this.isOpen = isOpen;
            this.img = img;
            this.content = content;
        }

        InnerHolder holder;//绑定的视图
        String title;
        boolean isOpen;
        String img;
        String content;
    }

    /**
     * Binds one inflated row to its bean. It is an inner class so it can pass the activity to the
     * Glide helper.
     */
    private class InnerHolder implements ToggleButton.OnToggleChanged {

        InnerHolder(View view, ConfigBean bean) {//设置view的ui
            this.bean = bean;
            tvSettitle = (TextView) view.findViewById(R.id.tvSettitle);
            tvName = (TextView) view.findViewById(R.id.tvName);
            tvCode = (TextView) view.findViewById(R.id.tvCode);
            tbIsShow = (ToggleButton) view.findViewById(R.id.tbIsShow);
            ivIcon = (ImageView) view.findViewById(R.id.ivIcon);
            // This is the holder's own field, the row's collapsible area, not the activity's list
            // container of the same name.
            llContent = view.findViewById(R.id.llContent);
            setView(bean);
        }

        private void setView(ConfigBean bean) {
            tvSettitle.setText("设置" + bean.title);
            tvName.setText(bean.title);
            tvCode.setText(bean.content);
            // The logo is loaded only when img is non-empty. The test beans pass null, so they
            // keep the layout's icon.
            if (!TextUtils.isEmpty(bean.img)) {
                MyApplication.setGlide(ConfigECommerceActivity.this, bean.img, ivIcon);
            }
            tbIsShow.setOnToggleChanged(this);
            // The toggle runs opposite to isOpen: an open bean gets the toggle off and its detail
            // area shown.
            if (bean.isOpen) {
                tbIsShow.setToggleOff();
                llContent.setVisibility(View.VISIBLE);
            } else {
                tbIsShow.setToggleOn();
                llContent.setVisibility(View.GONE);
            }
        }

        @Override
        public void onToggle(boolean on) {
            // Keeps the same inversion as setView: toggle on means closed, so the flag and the
            // visibility stay matched.
            bean.isOpen = !on;
            llContent.setVisibility(bean.isOpen ? View.VISIBLE : View.GONE);
        }

        ConfigBean bean;
        TextView tvSettitle;
        TextView tvName;
        TextView tvCode;
        ToggleButton tbIsShow;
        ImageView ivIcon;
        View llContent;

    }
}
