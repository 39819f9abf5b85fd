/*
 * Shows a splash screen with an optional ad image and a skip button, then opens MainActivity.
 * initView wires the skip button and, when an ad is stored in shared preferences, sizes and loads
 * the image and sets the countdown length from the stored duration. intoMain then starts a
 * CountDownTimer that updates the skip label each second and opens MainActivity with a scene
 * transition when it ends. The skip button and the ad image both cancel that shared timer before
 * opening MainActivity, and the ad also passes its stored link as the "url" extra.
 */
package com.valvavik.rucai.activity;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valvavik.rucai.R;
import com.valvavik.rucai.base.BaseActivity;
import com.valvavik.rucai.utils.LogUtil;
import com.valvavik.rucai.utils.SharedPreferencesUtils;

public class SplashActivity extends BaseActivity {
    private TextView mToMain;
    private ImageView mImg;
    /**
     * Default countdown length in milliseconds, used when no ad is stored.
     */
    private long mDuration = 2500;

    private CountDownTimer mTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Content transitions must be requested before the content view is set, and the scene
        // transition animations used when opening MainActivity depend on this.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // initView() reads the stored ad duration, so the timer is created after it.
        initView();
        intoMain();
    }

    private void initView() {
        mToMain = findViewById(R.id.toMain);
        mToMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTimer != null){
                    mTimer.cancel();
                    mToMain.setVisibility(View.GONE);
                }
                startActivity(new Intent(SplashActivity.this, MainActivity.class), ActivityOptions.makeSceneTransitionAnimation(SplashActivity.this).toBundle());
            }
        });

        mImg = findViewById(R.id.img);
        String imgUrl = SharedPreferencesUtils.get("imgUrl");
        // Ad setup runs only when an image URL exists and is not this fallback text. The stored
        // numbers are then parsed, and a non-numeric value makes parseInt or parseDouble throw.
        if (imgUrl != null && !imgUrl.equals("读不到key")) {
            int duration = Integer.parseInt(SharedPreferencesUtils.get("duration"));
            int width = Integer.parseInt(SharedPreferencesUtils.get("width"));
            double height = Double.parseDouble(SharedPreferencesUtils.get("height"));
            final String link = SharedPreferencesUtils.get("link");
            Display display = getWindowManager().getDefaultDisplay();
            // The stored height is a fraction of the screen height, so 0.8 on a 1920-pixel display
            // gives a 1536-pixel-tall image at full width.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (display.getHeight() * height));
            params.setMargins(0, 0, 0, 0);
            LogUtil.i("ooo高度+宽度", (int) (display.getHeight() * height) + "..." + display.getWidth());
            mImg.setLayoutParams(params);
            // GIF URLs are loaded with asGif so that Glide plays the animation.
            if (imgUrl.endsWith(".gif")){
                Glide.with(this).asGif().load(imgUrl).into(mImg);
            }else {
                Glide.with(this).load(imgUrl).into(mImg);
            }
            // The stored duration is in seconds and is cut by half a second, so 3 becomes 2500 ms.
            mDuration = duration * 1000 - 500;
            mImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mTimer != null) {
                        mTimer.cancel();
                        mToMain.setVisibility(View.GONE);
                    }
                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    intent.putExtra("url", link);
                    startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(SplashActivity.this).toBundle());
                }
            });
        }
    }

    private void intoMain() {
        mTimer = new CountDownTimer(mDuration,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division rounds the remaining time down, so 2500 ms left shows "跳过 2".
                mToMain.setText("跳过 " + millisUntilFinished / 1000);
            }
            @Override
            public void onFinish() {
                mToMain.setText("跳过 0");
                startActivity(new Intent(SplashActivity.this, MainActivity.class), ActivityOptions.makeSceneTransitionAnimation(SplashActivity.this).toBundle());
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        // Leaving the splash stops the countdown, so MainActivity is not opened afterwards.
        mTimer.cancel();
        super.onDestroy();
    }
}
