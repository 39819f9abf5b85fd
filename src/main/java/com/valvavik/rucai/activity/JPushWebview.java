/*
 * Shows a pushed link in an X5 web view. onCreate inflates the layout and calls initView, which
 * turns on DOM storage and JavaScript, installs a client that keeps navigation inside the view and
 * shows an error layout on failure, and loads the "link" extra from the launching intent. The
 * static handelUrl helper turns a bare string into a URL with a scheme.
 */
package com.valvavik.rucai.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.valvavik.rucai.R;
import com.valvavik.rucai.utils.X5WebView;

public class JPushWebview extends AppCompatActivity {

    private X5WebView mWebView;
    private LinearLayout mErrorLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jpush_webview);
        initView();
    }

    private void initView() {
        mWebView =(X5WebView)findViewById(R.id.jp_view);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mErrorLayout = (LinearLayout) findViewById(R.id.error_layout);
        //初始化X5
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                // Returning false lets the web view load each clicked link itself instead of
                // handing it to another app.
                return false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // On a load error the page is hidden and the error layout takes its place.
                mWebView.setVisibility(View.GONE);
                mErrorLayout.setVisibility(View.VISIBLE);//显示错误自定义界面
            }
        });
        String link = getIntent().getStringExtra("link");
        Log.d("TAG", "initView: #############推送结果#############" + link);
        mWebView.loadUrl(link);
    }

    /*将字符串转化成网址*/
    public static String handelUrl(String url) {
        if (url == null) {
            return null;
        }
        url = url.trim();
        if (url.equals("") == false) {
            if (url.startsWith("http://") == false && url.startsWith("https://") == false) {
                url = "http://" + url.trim();
            }
        }
        return url;
    }
}
