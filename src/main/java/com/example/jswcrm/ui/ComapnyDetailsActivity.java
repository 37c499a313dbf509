/*
 * Shows a company's business-registration page in a WebView fetched from the server by its KeyNo,
 * and can add that company as a customer. initAfter reads the intent extras first, because the
 * "type" extra decides which buttons show and where the key comes from. It then builds the page
 * URL and loads it with a bearer Authorization header from the shared token map. Page progress
 * drives the swipe-refresh spinner, and a swipe reloads the current page. Pressing add_clients
 * posts the key to the customer endpoint, and onHandleMessage then either toasts a failure or
 * opens ClientDetailsActivity with the new record and closes this screen.
 */
package com.example.jswcrm.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.andexert.library.RippleView;
import com.example.base_library.BaseActivity;
import com.example.base_library.token.MyToken;
import com.example.control_library.SVProgressHUD.SVProgressHUD;
import com.example.control_library.comapny.ComapnyDetails;
import com.example.jswcrm.R;
import com.example.jswcrm.json.SearchCustomersContent;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 工商信息详情
 */

public class ComapnyDetailsActivity extends BaseActivity implements RippleView.OnRippleCompleteListener {

    RippleView add_clients;
    RippleView add_clients_ok;
    /**
     * Company key used in the page URL: taken from content for type "1", from the "KeyNo" extra
     * for types "2" and "3", and left null for any other type.
     */
    String keys;
    Context mContext;

    Map<String, String> token;
    WebView webView;
    RippleView back;

    /**
     * Only set for type "1". The add-customer click reads its key, and add_clients is made visible
     * only in that branch.
     */
    SearchCustomersContent content;
    String type;
    String url;
    SwipeRefreshLayout swipeLayout;


    @Override
    public int getLayoutResource() {
        return R.layout.activity_comapny_details;
    }

    @Override
    public void initAfter(Bundle savedInstanceState) {
        add_clients = (RippleView) findViewById(R.id.add_clients);
        add_clients_ok = (RippleView) findViewById(R.id.add_clients_ok);
        // This activity's own onComplete just finishes. add_clients_ok is the only view registered
        // with it, and it is made visible only for type "3".
        add_clients_ok.setOnRippleCompleteListener(this);
        Bundle bundle = getIntent().getExtras();
        type = bundle.getString("type");
        // Types "2" and "3" hide add_clients. Type "3" also shows add_clients_ok; for the other
        // types that button keeps its layout visibility.
        if ("1".equals(type)) {
            content = (SearchCustomersContent) bundle.getSerializable("content");
            keys = content.getKeyNo();
            add_clients.setVisibility(View.VISIBLE);
        } else if ("2".equals(type)) {
            add_clients.setVisibility(View.GONE);
            keys = bundle.getString("KeyNo");
        } else if ("3".equals(type)) {
            add_clients.setVisibility(View.GONE);
            add_clients_ok.setVisibility(View.VISIBLE);
            keys = bundle.getString("KeyNo");
        }


        mContext = this;
        MyToken myToken = MyToken.getInstance();
        // The token map is read once here. Both the page header and the add-customer request use
        // its access_token.
        token = myToken.getMapToken();

        back = (RippleView) findViewById(R.id.back);
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        back.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                finish();
            }
        });

        add_clients.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                Map<String, String> map = new HashMap<>();
                map.put("keyNo", content.getKeyNo());
                SVProgressHUD.showWithStatus(mContext, "添加客户中... ...");
                // The reply comes back through onHandleMessage, which also dismisses the progress
                // HUD shown just above.
                myStringRequestPost("http://203.0.113.10:37777/api/customer", map, token.get("access_token"), "2");
            }
        });

        webView = (WebView) findViewById(R.id.comapny_details_web);
        // 设置字符编码
        webView.getSettings().setDefaultTextEncodingName("UTF-8");


        Map<String, String> extraHeaders = new HashMap<>();
        // The Authorization header goes only with this first load. The later loadUrl calls in
        // shouldOverrideUrlLoading and the refresh listener pass no extra headers.
        extraHeaders.put("Authorization", "bearer " + token.get("access_token"));
        // The path is the key plus ".html", so a key of abc requests company/abc.html on the API
        // host.
        url = "http://203.0.113.10:37777/api/company/" + keys + ".html";
        webView.loadUrl(url, extraHeaders);
        //设置返回键可返回
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean flag = false;
                // Back is consumed only on key-down when the WebView has history. Otherwise it
                // returns false, and the activity handles back and closes.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == android.view.KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                    webView.goBack(); //goBack()表示返回webView的上一页面
                    flag = true;
                }
                return flag;
            }
        });
        //支持js
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.requestFocus();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded inside this same WebView, which builds the history that the
                // back-key handler walks.
                view.loadUrl(url);
                return true;
            }
        });

        // 设置刷新时动画的颜色
        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads whatever page is shown now, not the initial url field.
                webView.loadUrl(webView.getUrl());//url是你目前游览的网址
            }
        });


        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the spinner stops. Any lower value starts it if it is not already
                // running, so it shows for the first load, for link navigation and for refreshes.
                if (newProgress == 100) {
                    swipeLayout.setRefreshing(false);
                } else {
                    if (!swipeLayout.isRefreshing()) {
                        swipeLayout.setRefreshing(true);
                    }

                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }


    @Override
    public void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        // Dismissed before branching so the HUD closes on both failure and success.
        SVProgressHUD.dismiss(mContext);
        // Code 2 is the failure case. Any other code is parsed as a ComapnyDetails JSON body.
        if (msg.what == 2) {
            Toast.makeText(this, "添加失败", Toast.LENGTH_LONG).show();
        } else {
            Gson gson = new Gson();
            ComapnyDetails details = gson.fromJson(msg.obj.toString(), ComapnyDetails.class);
            Intent intent = new Intent(this, ClientDetailsActivity.class);
            Bundle bundle = new Bundle();
            // Client details is opened with type "2" and the parsed content under "details".
            bundle.putString("type", "2");
            bundle.putSerializable("details", details.getContent());
            intent.putExtras(bundle);
            startActivity(intent);
            // Finishing removes this screen, so back from client details does not return here.
            finish();
            Log.e("error", "msg:" + msg.obj.toString());
        }
    }


    @Override
    public void onComplete(RippleView rippleView) {
        // Only add_clients_ok uses this listener; back and add_clients have their own anonymous
        // ones.
        finish();
    }
}
