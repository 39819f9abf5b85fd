/*
 * Inflates activity_main, enables JavaScript and DOM storage on its X5WebView, then loads a single
 * address chosen in onCreate.
 */
package com.valvavik.rucai.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.valvavik.rucai.BuildConfig;
import com.valvavik.rucai.R;
import com.valvavik.rucai.base.BaseActivity;
import com.valvavik.rucai.utils.X5WebView;

/**
 * The shop's web page: the "url" extra when one is given, else the main page.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        X5WebView webView = findViewById(R.id.main_web);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        String url = getIntent().getStringExtra("url");
        // TextUtils.isEmpty is true for both null and "", so a missing extra and an empty one both
        // load MAIN_URL.
        webView.loadUrl(TextUtils.isEmpty(url) ? BuildConfig.MAIN_URL : url);
    }
}
