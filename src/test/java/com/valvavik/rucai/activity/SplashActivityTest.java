/*
 * Starts the real launcher activity the way the home screen does and moves time forward with
 * ShadowLooper to check the splash screen. It covers the countdown on toMain, the move to
 * MainActivity when the countdown ends, an ad image sized and timed from stored preferences that
 * opens its link when tapped, and a skip that cancels the timer. launch and pageLoadedBy are also
 * used by LaunchApp.
 */
package com.valvavik.rucai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvavik.rucai.BuildConfig;
import com.valvavik.rucai.R;
import com.valvavik.rucai.utils.SharedPreferencesUtils;
import com.valvavik.rucai.utils.X5WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /** Starts the app as the launcher does: the MAIN/LAUNCHER activity of the manifest. */
    static Activity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage resolves the launcher entry through the manifest. Its class is
        // then loaded by name because buildActivity needs a Class.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(launcher, intent).setup().get();
    }

    /** Starts MainActivity with the intent another activity started and gives the URL its page loads. */
    static String pageLoadedBy(Intent intent) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Reads back the address the new MainActivity's web view was asked to load.
        return ((X5WebView) main.findViewById(R.id.main_web)).getUrl();
    }

    @Test
    public void launcherCountsDownThenOpensMainPage() throws Exception {
        Activity splash = launch();
        assertTrue(splash instanceof SplashActivity);
        TextView toMain = splash.findViewById(R.id.toMain);
        // With no ad stored, the label is expected to read 2 after 100 ms and 1 after 1.1 s, with
        // nothing started yet.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals("跳过 2", toMain.getText().toString());
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals("跳过 1", toMain.getText().toString());
        assertNull(shadowOf(splash).getNextStartedActivity());

        // At 2.6 s the countdown has ended and MainActivity has been started without a "url"
        // extra, so its page falls back to MAIN_URL.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(next.hasExtra("url"));
        assertEquals(BuildConfig.MAIN_URL, pageLoadedBy(next));

        // A copy of the started intent with "url" added checks the other branch of MainActivity's
        // choice.
        Intent withUrl = new Intent(next).putExtra("url", "https://m.shop-app.example/item/9");
        assertEquals("https://m.shop-app.example/item/9", pageLoadedBy(withUrl));
    }

    @Test
    public void storedAdSetsHeightDurationAndLink() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // All values are stored as strings, and commit() writes them before launch reads them.
        context.getSharedPreferences(SharedPreferencesUtils.FILE_NAME, Context.MODE_PRIVATE).edit()
                .putString("imgUrl", "https://img.shop-app.example/ad.png").putString("duration", "4")
                .putString("width", "1").putString("height", "0.5")
                .putString("link", "https://m.shop-app.example/sale").commit();
        Activity splash = launch();
        ImageView img = splash.findViewById(R.id.img);
        // The cast truncates, so the expected height is the floor of half the display height: a
        // 1920 px display gives 960.
        int displayHeight = splash.getWindowManager().getDefaultDisplay().getHeight();
        assertEquals((int) (displayHeight * 0.5), img.getLayoutParams().height);

        // A stored 4 s lasts 3500 ms: still counting at 3 s.
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Tapping the ad is expected to start MainActivity with the ad link as "url" and hide the
        // skip label. The 2 s idle afterwards shows the countdown no longer starts anything.
        img.performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals("https://m.shop-app.example/sale", next.getStringExtra("url"));
        assertEquals(View.GONE, splash.findViewById(R.id.toMain).getVisibility());
        assertEquals("https://m.shop-app.example/sale", pageLoadedBy(next));
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertNull("the timer is cancelled", shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void skipCancelsTimerAndOpensMainPage() throws Exception {
        Activity splash = launch();
        TextView toMain = splash.findViewById(R.id.toMain);
        // Skipping right after launch hides the label and starts MainActivity at once. The 3 s
        // idle then shows the timer started nothing more.
        toMain.performClick();
        assertEquals(View.GONE, toMain.getVisibility());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
