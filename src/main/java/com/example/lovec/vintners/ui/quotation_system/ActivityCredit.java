/*
 * Shows a web page in a full-screen WebView wrapped in a pull-to-refresh layout. The page comes
 * from the url extra, or from DEFAULT_URL when none is given. The saved access token is sent as a
 * bearer Authorization header only when the page's host matches the default host. Back presses
 * walk the WebView history before the activity closes. Page-load progress drives the refresh
 * spinner.
 */
package com.example.lovec.vintners.ui.quotation_system;

import android.app.Activity;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.lovec.vintners.R;
import com.example.lovec.vintners.myinterface.Token_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;
import org.androidannotations.annotations.sharedpreferences.Pref;

/**
 * ================================================
 * 展示 webView 的用法
 * <p/>
 * Activity
 * ================================================
 */

@WindowFeature(Window.FEATURE_NO_TITLE)
@EActivity(R.layout.activity_credit)
public class ActivityCredit extends Activity {

    /**
     * Fallback page when the url extra is absent. Its host also decides whether the token header
     * is attached.
     */
    private static final String DEFAULT_URL = "http://api.winetrade.example/point/shop";

    @Extra
    String url;
    @Pref
    Token_ token;
    @ViewById(R.id.webview)
    WebView webView;
    @ViewById(R.id.swipe_container)
    SwipeRefreshLayout swipeLayout;

    @AfterViews
    void initViews() {
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        Map<String, String> extraHeaders = new HashMap<String, String>();
        // With no stored token, the header value is just "bearer " followed by an empty string.
        extraHeaders.put("Authorization", "bearer " +
                token.accessToken().getOr(""));
        // Both a null and an empty extra fall back to DEFAULT_URL.
        if (url == null || url.length() <= 0) {
            url = DEFAULT_URL;
        }
        String defaultHost = Uri.parse(DEFAULT_URL).getHost();
        // The header goes only to the same host, compared case-insensitively. For example, a url
        // on the default host with another path gets the header; a url on any other host, or with
        // no host, is loaded without it.
        if (defaultHost != null && defaultHost.equalsIgnoreCase(Uri.parse(url).getHost())) {
            webView.loadUrl(url, extraHeaders);
        } else {
            webView.loadUrl(url);
        }
        // Only a back key-down with history to return to is consumed. Otherwise returning false
        // lets the activity handle back, which finishes it.
        webView.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
                        webView.goBack(); // goBack()表示返回WebView的上一页面
                        return true;
                    }
                }
                return false;
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.requestFocus();
        // Followed links load inside this WebView instead of being handed to another app. These
        // loads use no extra headers.
        webView.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        /**设置刷新的颜色*/
        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R
                .color.holo_green_light, android.R.color.holo_orange_light, android.R.color
                .holo_red_light);
        /**设置刷新监听*/
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads whatever URL is currently shown, without the extra
                // headers.
                webView.loadUrl(webView.getUrl());
            }
        });

        /**根据加载进度显示刷新状态*/
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the spinner stops. Any lower progress turns it on only if it is not
                // already spinning, so repeated progress events do not restart it.
                if (newProgress == 100) {
                    swipeLayout.setRefreshing(false);
                } else if (!swipeLayout.isRefreshing()) {
                    swipeLayout.setRefreshing(true);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    @Click(R.id.rl_back)
    void back() {
        // Steps back through the page history first; the activity closes only when there is none
        // left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }
}
