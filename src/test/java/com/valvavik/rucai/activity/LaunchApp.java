/*
 * Drives the main looper by hand: a 100 ms step and then two 1000 ms steps, printing the splash
 * screen's visible tree after each one. One more second follows, then it reads the started intent
 * and opens it with SplashActivityTest's helpers.
 */
package com.valvavik.rucai.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Starts the app from its launcher entry under Robolectric and prints what the screen shows, then,
 * after the countdown, which activity opened and the URL its page loads. Run as the README says.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void start() throws Exception {
        Activity splash = SplashActivityTest.launch();
        for (int second = 0; second < 3; second++) {
            // The first step is only 100 ms, so the first countdown tick has run, and then there
            // is one step per second. At 2.1 s the splash is still showing.
            ShadowLooper.idleMainLooper(second == 0 ? 100 : 1000, TimeUnit.MILLISECONDS);
            System.out.println("[" + splash.getClass().getSimpleName() + "]");
            print(splash.getWindow().getDecorView(), "  ");
        }
        // This reaches 3.1 s in total, past the countdown, so a started activity is expected here.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("opened: " + next.getComponent().getClassName());
        System.out.println("page URL: " + SplashActivityTest.pageLoadedBy(next));
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only views with an app resource id are printed: ids above 0x7f000000 belong to the app's
        // package. Framework views and views without an id are skipped, but their children are
        // still visited.
        if (view.getId() != View.NO_ID && view.getId() > 0x7f000000) {
            String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
            System.out.println(indent + view.getResources().getResourceEntryName(view.getId()) + " ("
                    + view.getClass().getSimpleName() + ")" + text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Children keep the same indent, so the output is a flat list in layout order.
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
