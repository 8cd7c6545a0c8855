/*
 * Shows a web page whose address and header title come from the launching intent's "url" and
 * "name" extras, with a fixed title when no name is given. When the page reports its own title,
 * that title replaces the header text. An empty address only shows a toast before loading.
 */
package com.jalbebex.fakeloc.activity;

import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalbebex.fakeloc.R;
import com.jalbebex.fakeloc.base.BaseBackActivity;

/**
 * 网页链接页面
 */

public class AboutDetailWebViewActivity extends BaseBackActivity {
    private String url;
    private WebView webView;
    @Override
    public void setLayout() {
        setContentView(R.layout.activity_about_detail);
    }

    @Override
    public void initView() {
        headId = R.id.headerView;
        String name = getIntent().getStringExtra("name");
        if (!TextUtils.isEmpty(name)){
            title = name;
        }else {
            title = "详情页";
        }
        url = getIntent().getStringExtra("url");
        if (TextUtils.isEmpty(url)){showCenterToast("加载错误..");}

        webView = (WebView) findViewById(R.id.webView);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                headerView.title.setText(title);
            }
        });
        // Installing a plain WebViewClient keeps link navigation inside this WebView instead of
        // handing it to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }
}
