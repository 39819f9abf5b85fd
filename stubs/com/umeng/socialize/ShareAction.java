// Stand-in for the Umeng share SDK (not served here). open() shows the share board as a
// PopupWindow at the bottom of the activity; share() hands the content to the platform's app.
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.List;

public class ShareAction {
    private final Activity activity;
    private final List<SnsPlatform> items = new ArrayList<>();
    private ShareBoardlistener boardListener;
    private PopupWindow board;
    private SHARE_MEDIA platform;
    private String text;
    private Object media;
    private UMShareListener shareListener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        for (SHARE_MEDIA platform : platforms) {
            SnsPlatform item = new SnsPlatform(platform.name(), platform);
            item.mShowWord = platform.label;
            items.add(item);
        }
        return this;
    }

    /** The show-word labels the item; the keyword comes back in the clicked SnsPlatform. */
    public ShareAction addButton(String showword, String keyword, String icon, String grayIcon) {
        // This stub drops grayIcon, while the Umeng SDK keeps it on the new board item as the
        // button's grey icon.
        SnsPlatform item = new SnsPlatform(keyword, null);
        item.mShowWord = showword;
        item.mIcon = icon;
        items.add(item);
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        boardListener = listener;
        return this;
    }

    public void open(ShareBoardConfig config) {
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(config.backgroundColor);
        for (final SnsPlatform item : items) {
            TextView view = addItem(list, item.mShowWord);
            // Icons named by full resource name ("package:type/name") show above the label.
            int icon = item.mIcon == null ? 0 : activity.getResources().getIdentifier(item.mIcon, null, null);
            view.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boardListener.onclick(item, item.mPlatform);
                }
            });
        }
        addItem(list, config.cancelText).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        board = new PopupWindow(list, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        board.setOnDismissListener(config.dismissListener);
        board.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    private TextView addItem(LinearLayout list, String label) {
        TextView view = new TextView(activity);
        view.setText(label);
        view.setTextColor(0xFF333333);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 24, 0, 24);
        list.addView(view);
        return view;
    }

    public void close() {
        if (board != null && board.isShowing()) {
            board.dismiss();
        }
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        media = web;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        media = image;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        shareListener = listener;
        return this;
    }

    /** Sends the content to the platform's app as ACTION_SEND; an app not installed is an error. */
    public void share() {
        shareListener.onStart(platform);
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage(platform.appPackage).setType("text/plain");
        if (text != null) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        if (media instanceof UMWeb) {
            UMWeb web = (UMWeb) media;
            intent.putExtra(Intent.EXTRA_SUBJECT, web.title).putExtra(Intent.EXTRA_TEXT, web.description + "\n" + web.link)
                    .putExtra("thumb", web.thumb == null ? null : web.thumb.imageUrl);
        }
        if (media instanceof UMMin) {
            UMMin min = (UMMin) media;
            intent.putExtra("path", min.path).putExtra("userName", min.userName).putExtra("miniprogramType", Config.miniType);
        }
        if (media instanceof UMImage) {
            intent.setType("image/*").putExtra(Intent.EXTRA_TEXT, ((UMImage) media).imageUrl);
        }
        try {
            activity.getPackageManager().getPackageInfo(platform.appPackage, 0);
            activity.startActivity(intent);
        } catch (PackageManager.NameNotFoundException | ActivityNotFoundException e) {
            shareListener.onError(platform, e);
            return;
        }
        shareListener.onResult(platform);
    }
}
