/*
 * Shows a dialog near the top of the screen that loads an image from a URL with rounded corners
 * and can save the shown image to the system album. onCreate inflates the layout, finds the
 * ImageView, sets up the window and then calls setImg. setImg clears the view and posts a message
 * to a main-looper Handler, whose handler runs the Glide load into the view. imageView is only
 * assigned in onCreate, so setImg and saveImage need the dialog to have been created first.
 */
package com.valvavik.rucai.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.valvavik.rucai.R;
import com.valvavik.rucai.base.BaseApplication;
import com.valvavik.rucai.utils.LogUtil;
import com.valvavik.rucai.utils.PictureUtil;

public class ShareDialog extends Dialog {

    private Activity context;
    private ImageView imageView;
    private String imgUrl;

    RoundedCorners roundedCorners = new RoundedCorners(15);
    /**
     * The memory cache is skipped but the downloaded source data is kept on disk, so showing the
     * same URL again reads from disk rather than the network.
     */
    RequestOptions options = RequestOptions.bitmapTransform(roundedCorners).centerCrop().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.DATA);


    /**
     * Bound to the main looper, so the Glide load runs on the UI thread after the current onCreate
     * pass has returned.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            LogUtil.e("准备加载", "准备加载");
            // Uses the application context, so the request's lifetime follows the application
            // rather than the hosting activity.
            Glide.with(BaseApplication.getContext()).load(imgUrl).apply(options).into(imageView);
            super.handleMessage(msg);
        }
    };

    public ShareDialog(Activity context, String imgUrl) {
        super(context);
        this.context = context;
        this.imgUrl = imgUrl;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share_base);
        imageView = findViewById(R.id.dialog_share_img);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = window.getAttributes();
        // With TOP gravity set below, this places the dialog 120 pixels below the top edge.
        params.y = 120;
        // Zero dim amount leaves the screen behind the dialog undarkened.
        params.dimAmount = 0.0f;
        window.setAttributes(params);
        window.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL); //设置window显示位置

        setCanceledOnTouchOutside(false);
        // 不拦截窗口外的触摸事件
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        setImg();
    }

    public void setImg() {

        // Clears any earlier image so a stale picture is not shown while the new URL loads.
        imageView.setImageDrawable(null);
        LogUtil.e("suandata-分享图片", imgUrl);
        Message message = new Message();
        message.what = 1;
        mHandler.sendMessage(message);
    }


    public void saveImage() {
        // Saves whatever the ImageView currently shows, so calling this before the load finishes
        // saves an empty or partial view.
        PictureUtil.SaveImageToSysAlbum(context, imageView);
    }


}
