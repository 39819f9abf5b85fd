/*
 * Passes both constructors through to the X5 WebView. The (Context, AttributeSet) one is the one
 * layout inflation calls.
 */
package com.valvavik.rucai.utils;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * The X5 web view, usable in layouts.
 */
public class X5WebView extends WebView {

    public X5WebView(Context context) {
        super(context);
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
