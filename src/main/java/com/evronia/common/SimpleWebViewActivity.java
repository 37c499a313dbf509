/*
 * Builds a WebView in code with default settings, so JavaScript stays off. The title and URL are
 * read once, in onCreate.
 */
package com.evronia.common;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

/**
 * 显示一个网页，extras "url" 与 "title"
 */
public class SimpleWebViewActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        setTitle(getIntent().getStringExtra("title"));
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
