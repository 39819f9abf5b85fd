/*
 * Robolectric tests for JPushWebview, each started with the "link" extra. The page must load that
 * link with JavaScript and DOM storage on, and the web client must keep further navigation in the
 * page. A load error must swap the page for error_layout, and handelUrl must trim its input and
 * add an http scheme when none is given.
 */
package com.valvavik.rucai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valvavik.rucai.R;
import com.valvavik.rucai.utils.X5WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JPushWebviewTest {
    private static final String LINK = "https://m.shop-app.example/item/7";

    /**
     * setup() runs create, start, resume and visible, so the page has been set up before a test
     * looks at it.
     */
    private JPushWebview start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JPushWebview.class).putExtra("link", LINK);
        return Robolectric.buildActivity(JPushWebview.class, intent).setup().get();
    }

    @Test
    public void loadsPushedLinkInPage() {
        X5WebView page = (X5WebView) start().findViewById(R.id.jp_view);
        assertEquals(LINK, page.getUrl());
        assertTrue(page.getSettings().getJavaScriptEnabled());
        assertTrue(page.getSettings().getDomStorageEnabled());
        // The cast expects the X5 view's inner view to be the system WebView, whose shadow exposes
        // the WebViewClient that was set on it.
        WebView view = (WebView) page.getView();
        // false means the client lets the WebView load the next URL itself instead of handling it
        // elsewhere.
        assertFalse(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, LINK + "/more"));
    }

    @Test
    public void loadErrorShowsErrorLayout() {
        JPushWebview activity = start();
        X5WebView page = (X5WebView) activity.findViewById(R.id.jp_view);
        assertEquals(View.GONE, activity.findViewById(R.id.error_layout).getVisibility());
        WebView view = (WebView) page.getView();
        shadowOf(view).getWebViewClient().onReceivedError(view, WebViewClient.ERROR_HOST_LOOKUP, "no host", LINK);
        assertEquals(View.GONE, page.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.error_layout).getVisibility());
    }

    @Test
    public void handelUrlMakesWebAddress() {
        assertEquals("http://shop.example/a", JPushWebview.handelUrl(" shop.example/a "));
        assertEquals("https://x.example", JPushWebview.handelUrl("https://x.example"));
        assertEquals("http://x.example", JPushWebview.handelUrl("http://x.example"));
        // Blank input trims to the empty string and is returned without a scheme, while null
        // passes through unchanged.
        assertEquals("", JPushWebview.handelUrl("  "));
        assertNull(JPushWebview.handelUrl(null));
    }
}
