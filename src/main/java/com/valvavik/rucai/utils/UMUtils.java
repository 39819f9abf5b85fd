/*
 * Opens share boards from the Umeng social share SDK for links, WeChat mini programs and images,
 * through one lazily created UMUtils instance. Each public method opens a board built with the
 * ShareBoardConfig held in a field. Tapping an entry runs the board's click callback. A custom
 * button is handled on the spot (clipboard, screenshot, dialog); a platform entry builds media and
 * fires a second ShareAction aimed at that platform. shareBase decides which buttons to show from
 * ShareData's platform list, then routes taps by keyword to shareType_Link, the clipboard, the
 * image dialog or the command dialog.
 */
package com.valvavik.rucai.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.PopupWindow;

import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.PlatformName;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.valvavik.rucai.R;
import com.valvavik.rucai.base.BaseApplication;
import com.valvavik.rucai.bean.ShareData;
import com.valvavik.rucai.view.ShareDialog;
import com.valvavik.rucai.view.ShareKLDialog;

/**
 * Stateful helper: the fields below hold the latest board and dialogs, so callbacks created in one
 * method can close what another method opened.
 */
public class UMUtils {
    /**
     * The single instance handed out by getInstance; it stays null until the first call.
     */
    private static UMUtils umUtils;
    /**
     * Set by shareBase and read again from its click callback when the image or command entry is
     * tapped, so it always refers to the board from the most recent shareBase call.
     */
    ShareAction shareAction;
    /**
     * Latest image dialog from showShareDialog; the board callbacks there dismiss it through this
     * field.
     */
    ShareDialog shareDialog;
    /**
     * Latest command dialog from showShibbolethDialog, dismissed by its own click listener.
     */
    ShareKLDialog klDialog;
    /**
     * Built once per instance and passed to every open(config) call in this class. Items have no
     * background shape, the title and indicator are hidden, the cancel text is "取消" and the board
     * is white. It reads resources from BaseApplication.getContext(), so the application context
     * must be ready before the first getInstance call.
     */
    private ShareBoardConfig config = new ShareBoardConfig().setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE)
            .setTitleVisibility(false)
            .setCancelButtonText("取消")
            .setShareboardBackgroundColor(BaseApplication.getContext().getResources().getColor(R.color.white))
            .setIndicatorVisibility(false);

    /**
     * 创建单实例
     **/
    private UMUtils() {

    }

    /**
     * Lazy singleton. The first call builds the instance and the config field along with it; later
     * calls return that same object.
     */
    public static UMUtils getInstance() {
        if (umUtils == null) {
            synchronized (UMUtils.class) {
                umUtils = new UMUtils();
            }
        }
        // Callers keep no instance of their own, so the fields above are shared by every caller in
        // the process.
        return umUtils;
    }

    /**
     * 微信、空间QQ 分享（链接分享）
     **/
    public void shareInfo(final Activity activity, final String title, final String text, final String link, final String thumb_img) {
        // Shows WEIXIN, WEIXIN_CIRCLE, QQ and QZONE plus one custom "复制链接" button. The button's
        // name and keyword are both that literal, and the click callback compares against the same
        // literal.
        new ShareAction(activity).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                .addButton("复制链接", "复制链接", "umeng_socialize_link", "umeng_socialize_link")
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        // Custom buttons come back with their keyword set, so the keyword is what
                        // tells the copy button apart from the four platform entries.
                        if (snsPlatform.mKeyword.equals("复制链接")) {//复制链接
                            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                            // Puts the raw link on the clipboard; nothing is shared in this
                            // branch.
                            clipboard.setText(link);
                            ToastUtil.showToast(activity, "链接已复制成功！");
                        } else {
                            // thumb_img is passed to UMImage as a string, as the existing comment
                            // says, a network image address used for the thumbnail.
                            UMImage image = new UMImage(activity, thumb_img);//网络图片
                            UMWeb web = new UMWeb(link);
                            web.setTitle(title);//标题
                            web.setThumb(image);  //缩略图
                            web.setDescription(text);//描述
                            // A new ShareAction is aimed at the platform the user tapped;
                            // share_media comes from the board, so for example tapping QQ shares
                            // the web card to QQ.
                            new ShareAction(activity).setPlatform(share_media).withText("多平台分享").withMedia(web).setCallback(new UMShareListener() {
                                // The permission request runs when the share starts, not before
                                // it, so the share itself is not blocked waiting on the answer.
                                @Override
                                public void onStart(SHARE_MEDIA share_media) {
                                    // Only the QQ and QZONE targets trigger the request; the
                                    // enum's string form is compared, so WEIXIN and WEIXIN_CIRCLE
                                    // shares skip it.
                                    if (share_media.toString().equals("QZONE") || share_media.toString().equals("QQ")) {
                                        // Runtime permission requests only exist from Android 6.0
                                        // (API 23); on older versions the check skips the call.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                            String[] mPermissionList = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE,
                                                    Manifest.permission.READ_LOGS, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                                                    Manifest.permission.SET_DEBUG_APP, Manifest.permission.SYSTEM_ALERT_WINDOW, Manifest.permission.GET_ACCOUNTS,
                                                    Manifest.permission.WRITE_APN_SETTINGS};
                                            // 123 is the request code handed back to the
                                            // activity's onRequestPermissionsResult; this class
                                            // does not read the answer.
                                            ActivityCompat.requestPermissions(activity, mPermissionList, 123);
                                        }
                                    }

                                }

                                // This variant gives the user no feedback on result, error or
                                // cancel; shareInfo2 is the variant that shows toasts.
                                @Override
                                public void onResult(SHARE_MEDIA share_media) {


                                }

                                @Override
                                public void onError(SHARE_MEDIA share_media, Throwable throwable) {


                                }

                                @Override
                                public void onCancel(SHARE_MEDIA share_media) {

                                }

                            }).share();
                        }
                    }
                })
                .open(config);
    }

    /**
     * 微信、空间QQ 分享（可保存相册）
     **/
    public void shareInfo2(final Activity activity, final String title, final String text, final String link, final String thumb_img) {
        // Same board and platform flow as shareInfo, but the extra button is "保存相册" instead of the
        // copy-link button.
        new ShareAction(activity).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                .addButton("保存相册", "保存相册", "umeng_socialize_more", "umeng_socialize_more")
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        // Matching the keyword literal sends the tap to PictureUtil.activityShot
                        // with the current activity rather than to any platform.
                        if (snsPlatform.mKeyword.equals("保存相册")) {
                            PictureUtil.activityShot(activity);
                        } else {
                            UMImage image = new UMImage(activity, thumb_img);//网络图片
                            UMWeb web = new UMWeb(link);//链接地址
                            web.setTitle(title);//标题
                            web.setThumb(image);  //缩略图
                            web.setDescription(text);//描述
                            // Builds the same web card as shareInfo: link, title, description and
                            // network thumbnail.
                            new ShareAction(activity).setPlatform(share_media).withText("多平台分享").withMedia(web).setCallback(new UMShareListener() {
                                @Override
                                public void onStart(SHARE_MEDIA share_media) {
                                    if (share_media.toString().equals("QZONE") || share_media.toString().equals("QQ")) {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                            String[] mPermissionList = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE,
                                                    Manifest.permission.READ_LOGS, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                                                    Manifest.permission.SET_DEBUG_APP, Manifest.permission.SYSTEM_ALERT_WINDOW, Manifest.permission.GET_ACCOUNTS,
                                                    Manifest.permission.WRITE_APN_SETTINGS};
                                            ActivityCompat.requestPermissions(activity, mPermissionList, 123);
                                        }
                                    }

                                }

                                // Unlike shareInfo, each outcome of the share is reported to the
                                // user with a toast.
                                @Override
                                public void onResult(SHARE_MEDIA share_media) {
                                    ToastUtil.showToast(activity, "分享成功！");
                                }

                                @Override
                                public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                    ToastUtil.showToast(activity, "分享失败！");
                                }

                                @Override
                                public void onCancel(SHARE_MEDIA share_media) {
                                    ToastUtil.showToast(activity, "分享取消！");
                                }

                            }).share();
                        }
                    }
                })
                .open(config);
    }

    /**
     * 微信小程序分享
     **/
    public void shareMinInfo(final Activity activity, final String title, final String text, final String link,
                             final String thumb_img, final String userName, final String path, final String env) {
        // Same four platforms and copy-link button as shareInfo; the WEIXIN entry gets a
        // mini-program card, and every other platform gets a web card.
        new ShareAction(activity).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                .addButton("复制链接", "复制链接", "umeng_socialize_link", "umeng_socialize_link")
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        if (snsPlatform.mKeyword.equals("复制链接")) {//复制链接
                            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                            clipboard.setText(link);
                            ToastUtil.showToast(activity, "链接已复制成功！");

                        } else if (snsPlatform.mPlatform == SHARE_MEDIA.WEIXIN) {
                            // Only the WEIXIN platform gets the mini-program card; WEIXIN_CIRCLE,
                            // QQ and QZONE fall through to the web-card branch below.
                            UMImage image = new UMImage(activity, thumb_img);
                            // link goes into UMMin as its web address; the mini program itself is
                            // located by userName and path, set below.
                            UMMin uMin = new UMMin(link);
                            uMin.setThumb(image); // 缩略图
                            uMin.setTitle(title);
                            uMin.setDescription(text);// 描述
                            uMin.setPath(path);
                            uMin.setUserName(userName);
                            // env is compared with equals on the argument itself, so a null env
                            // throws here. "test" selects the test build; any other value,
                            // including an empty string, selects preview.
                            if (!env.equals("test")) {
                                // Config is a static SDK setting, so it is set again before each
                                // mini-program share rather than relying on an earlier call.
                                Config.setMiniPreView();
                            } else {
                                Config.setMiniTest();
                            }
                            // The mini-program action carries no withText, unlike the web-card
                            // shares.
                            new ShareAction(activity).withMedia(uMin)
                                    .setPlatform(share_media)
                                    .setCallback(new UMShareListener() {

                                        @Override
                                        public void onStart(SHARE_MEDIA share_media) {
                                            if (share_media.toString().equals("QZONE") || share_media.toString().equals("QQ")) {
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                    String[] mPermissionList = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE,
                                                            Manifest.permission.READ_LOGS, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                                                            Manifest.permission.SET_DEBUG_APP, Manifest.permission.SYSTEM_ALERT_WINDOW, Manifest.permission.GET_ACCOUNTS,
                                                            Manifest.permission.WRITE_APN_SETTINGS};
                                                    ActivityCompat.requestPermissions(activity, mPermissionList, 123);
                                                }
                                            }
                                        }


                                        @Override
                                        public void onResult(SHARE_MEDIA share_media) {
                                            ToastUtil.showToast(activity, "分享成功！");


                                        }

                                        @Override
                                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                            ToastUtil.showToast(activity, "分享失败！");

                                        }

                                        @Override
                                        public void onCancel(SHARE_MEDIA share_media) {
                                            ToastUtil.showToast(activity, "分享取消！");
                                        }
                                    }).share();
                        } else {
                            // Web-card fallback for WEIXIN_CIRCLE, QQ and QZONE, the same as
                            // shareInfo2's platform branch.
                            UMImage image = new UMImage(activity, thumb_img);//网络图片
                            UMWeb web = new UMWeb(link);//链接地址
                            web.setTitle(title);//标题
                            web.setThumb(image);  //缩略图
                            web.setDescription(text);//描述
                            new ShareAction(activity).setPlatform(share_media).withText("多平台分享").withMedia(web).setCallback(new UMShareListener() {
                                @Override
                                public void onStart(SHARE_MEDIA share_media) {
                                    if (share_media.toString().equals("QZONE") || share_media.toString().equals("QQ")) {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                            String[] mPermissionList = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE,
                                                    Manifest.permission.READ_LOGS, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                                                    Manifest.permission.SET_DEBUG_APP, Manifest.permission.SYSTEM_ALERT_WINDOW, Manifest.permission.GET_ACCOUNTS,
                                                    Manifest.permission.WRITE_APN_SETTINGS};
                                            ActivityCompat.requestPermissions(activity, mPermissionList, 123);
                                        }
                                    }

                                }

                                @Override
                                public void onResult(SHARE_MEDIA share_media) {
                                    ToastUtil.showToast(activity, "分享成功！");
                                }

                                @Override
                                public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                    ToastUtil.showToast(activity, "分享失败！");
                                }

                                @Override
                                public void onCancel(SHARE_MEDIA share_media) {
                                    ToastUtil.showToast(activity, "分享取消！");
                                }

                            }).share();
                        }
                    }
                })
                .open(config);
    }

    /**
     * 分享图片
     */
    public void shareImgInfo(final Activity activity, final String shareImageData) {
        // Image-only board: the four platforms and no custom button, so every tap is a platform
        // share.
        new ShareAction(activity).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        // shareImageData is handed to UMImage as a string, as the existing comment
                        // says, a network image address.
                        UMImage image = new UMImage(activity, shareImageData);//网络图片
                        // The image is set as its own thumbnail, so no separate thumbnail address
                        // is needed.
                        image.setThumb(image);  //缩略图
                        // share_media is the board's platform, so the same image goes to whichever
                        // of the four platforms was tapped.
                        new ShareAction(activity).withMedia(image)
                                .setPlatform(share_media)
                                .setCallback(new UMShareListener() {
                                    @Override
                                    public void onStart(SHARE_MEDIA share_media) {
                                        if (share_media.toString().equals("QZONE") || share_media.toString().equals("QQ")) {
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                String[] mPermissionList = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE,
                                                        Manifest.permission.READ_LOGS, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                                                        Manifest.permission.SET_DEBUG_APP, Manifest.permission.SYSTEM_ALERT_WINDOW, Manifest.permission.GET_ACCOUNTS,
                                                        Manifest.permission.WRITE_APN_SETTINGS};
                                                ActivityCompat.requestPermissions(activity, mPermissionList, 123);
                                            }
                                        }

                                    }

                                    @Override
                                    public void onResult(SHARE_MEDIA share_media) {
                                        ToastUtil.showToast(activity, "分享成功！");
                                    }

                                    @Override
                                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                        ToastUtil.showToast(activity, "分享失败！");

                                    }

                                    @Override
                                    public void onCancel(SHARE_MEDIA share_media) {
                                        ToastUtil.showToast(activity, "分享取消！");
                                    }

                                }).share();
                    }
                })
                .open(config);
    }

    /**
     * 基础分享
     */
    public void shareBase(final Activity activity, final ShareData shareData) {
        // A fresh action is stored in the field so the click callback below can close this exact
        // board later.
        shareAction = new ShareAction(activity);
        // getShareToPlatform() is read on each pass and must be non-null. An empty list adds no
        // buttons, and the board still opens with the config.
        for (int i = 0; i < shareData.getShareToPlatform().size(); i++) {
            // Switching on a String uses equals, so the names are case-sensitive. "QQ" does not
            // match "qq" and lands in default.
            switch (shareData.getShareToPlatform().get(i)) {
                // The keyword is PlatformName.WEIXIN plus "好友". The click switch compares it with
                // the literal "微信好友", so the two must spell the same text for the tap to reach
                // shareType_Link.
                case "wechat"://微信朋友
                    shareAction.addButton(PlatformName.WEIXIN + "好友",
                            PlatformName.WEIXIN + "好友",
                            "umeng_socialize_wechat",
                            "umeng_socialize_wechat"
                    );
                    break;
                // Keyword is PlatformName.WEIXIN_CIRCLE as it stands, matched below against
                // "微信朋友圈".
                case "weiXinTimeline"://微信朋友圈
                    shareAction.addButton(PlatformName.WEIXIN_CIRCLE,
                            PlatformName.WEIXIN_CIRCLE,
                            "umeng_socialize_wxcircle",
                            "umeng_socialize_wxcircle");
                    break;
                // Keyword is PlatformName.QZONE, matched below against "QQ空间".
                case "qzone"://QQ空间
                    shareAction.addButton(PlatformName.QZONE,
                            PlatformName.QZONE,
                            "umeng_socialize_qzone",
                            "umeng_socialize_qzone"
                    );
                    break;
                // Keyword is PlatformName.QQ, matched below against "QQ".
                case "qq"://QQ
                    shareAction.addButton(PlatformName.QQ,
                            PlatformName.QQ,
                            "umeng_socialize_qq",
                            "umeng_socialize_qq"
                    );
                    break;
                case "copyLink"://复制链接
                    // Icon names come from the app's own mipmap resources via getResourceName,
                    // instead of the SDK icon names used by the platform buttons.
                    shareAction.addButton("复制链接",
                            "复制链接",
                            BaseApplication.getContext().getResources().getResourceName(R.mipmap.share_ic_link),
                            BaseApplication.getContext().getResources().getResourceName(R.mipmap.share_ic_link)
                    );
                    break;
                case "shareImage"://分享图片
                    // Tapping this button later closes the board and opens showShareDialog with
                    // getShareImageData().
                    shareAction.addButton("分享图片",
                            "分享图片",
                            BaseApplication.getContext().getResources().getResourceName(R.mipmap.share_ic_img),
                            BaseApplication.getContext().getResources().getResourceName(R.mipmap.share_ic_img)
                    );
                    break;
                case "shareCommand"://分享口令
                    // Tapping this button later opens the command dialog with getShareCommand().
                    shareAction.addButton("分享口令",
                            "分享口令",
                            BaseApplication.getContext().getResources().getResourceName(R.mipmap.share_ic_kl),
                            BaseApplication.getContext().getResources().getResourceName(R.mipmap.share_ic_kl)
                    );
                    break;
                // Any other name still becomes a button with that name as its keyword. Example:
                // ["wechat", "copyLink", "foo"] gives three buttons, and tapping "foo" reaches the
                // default branch of the click switch, which shows the unsupported toast.
                default:
                    shareAction.addButton(shareData.getShareToPlatform().get(i),
                            shareData.getShareToPlatform().get(i),
                            "umeng_socialize_more",
                            "umeng_socialize_more");
            }
        }
        // The callback is attached after all buttons are added, and open(config) shows the board
        // in one chain.
        shareAction.setShareboardclickCallback(new ShareBoardlistener() {
            @Override
            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                // Routing goes only by keyword, so every platform entry here is a custom button;
                // share_media is reassigned for each platform case and is not taken from the
                // board.
                switch (snsPlatform.mKeyword) {
                    // All four platform cases end in shareType_Link, and differ only in the
                    // SHARE_MEDIA value passed.
                    case "微信好友":
                        share_media = SHARE_MEDIA.WEIXIN;
                        shareType_Link(activity, shareData, share_media);
                        break;
                    case "微信朋友圈":
                        share_media = SHARE_MEDIA.WEIXIN_CIRCLE;
                        shareType_Link(activity, shareData, share_media);
                        break;
                    case "QQ空间":
                        share_media = SHARE_MEDIA.QZONE;
                        shareType_Link(activity, shareData, share_media);
                        break;
                    case "QQ":
                        share_media = SHARE_MEDIA.QQ;
                        shareType_Link(activity, shareData, share_media);
                        break;
                    // Braces give clipboard its own scope inside the switch.
                    case "复制链接": {
                        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                        // Copies getLink() as it stands; a null link is passed to setText
                        // unchanged.
                        clipboard.setText(shareData.getLink());
                        ToastUtil.showToast(activity, "链接已复制成功！");
                        break;
                    }
                    case "分享图片":
                        // Closes the board held in the field before the image dialog opens its own
                        // board with the same config.
                        shareAction.close();
                        showShareDialog(activity, shareData.getShareImageData());
                        break;
                    case "分享口令":
                        // The board is passed in and stays open under the dialog; the dialog's
                        // buttons close it after launching an app.
                        showShibbolethDialog(shareAction, activity, shareData);
                        break;
                    default:
                        // Reached by default-case buttons and by any platform button whose keyword
                        // does not equal the literals above.
                        ToastUtil.showToast(activity, "暂未支持此类型的分享！");
                        break;
                }

            }
        }).open(config);
    }

    /**
     * 分享图片弹框
     */
    private void showShareDialog(final Activity context, final String imgurl) {
        // The dialog is created here but shown only after the board opens at the end of this
        // method.
        shareDialog = new ShareDialog(context, imgurl);
        //监听  Pop  窗口销毁， Pop  布局文件中的控件也销毁
        config.setOnDismissListener(new PopupWindow.OnDismissListener() {
            // The listener sits on the shared config and fires when the board that carries it
            // closes. The dialog goes with the board, whether the board is cancelled or closed
            // after a tap.
            @Override
            public void onDismiss() {
                shareDialog.dismiss();
                // The config is shared by every board, so the listener goes with this board.
                config.setOnDismissListener(null);
            }
        });
        // Only WEIXIN, WEIXIN_CIRCLE and QQ are listed here, so QZONE is not offered for the
        // image, plus a "保存图片" button.
        new ShareAction(context).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ)
                .addButton("保存图片",
                        "保存图片",
                        BaseApplication.getContext().getResources().getResourceName(R.mipmap.share_ic_img_save),
                        BaseApplication.getContext().getResources().getResourceName(R.mipmap.share_ic_img_save))
                .setShareboardclickCallback(new ShareBoardlistener() {
                    // Every tap, save or share, dismisses the dialog first.
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        shareDialog.dismiss();
                        // The save branch goes through the dialog's saveImage; the share branch
                        // builds the image from imgurl again.
                        if (snsPlatform.mKeyword.equals("保存图片")) {
                            shareDialog.saveImage();
                        } else {
                            UMImage image = new UMImage(context, imgurl);
                            // As in shareImgInfo, the image is its own thumbnail.
                            image.setThumb(image);  //缩略图
                            new ShareAction(context).withMedia(image)
                                    .setPlatform(share_media)
                                    .setCallback(new UMShareListener() {
                                        @Override
                                        public void onStart(SHARE_MEDIA share_media) {
                                            if (share_media.toString().equals("QZONE") || share_media.toString().equals("QQ")) {
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                    String[] mPermissionList = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE,
                                                            Manifest.permission.READ_LOGS, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                                                            Manifest.permission.SET_DEBUG_APP, Manifest.permission.SYSTEM_ALERT_WINDOW, Manifest.permission.GET_ACCOUNTS,
                                                            Manifest.permission.WRITE_APN_SETTINGS};
                                                    ActivityCompat.requestPermissions(context, mPermissionList, 123);
                                                }
                                            }
                                        }

                                        // Image-dialog shares give no toast on any outcome.
                                        @Override
                                        public void onResult(SHARE_MEDIA share_media) {

                                        }

                                        @Override
                                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                                        }

                                        @Override
                                        public void onCancel(SHARE_MEDIA share_media) {

                                        }

                                    }).share();
                        }

                    }
                })
                .open(config);
        // Shown after open(config) returns, so the dialog sits together with the board that was
        // just opened.
        shareDialog.show();
    }

    /**
     * 显示口令弹框
     */
    private void showShibbolethDialog(final ShareAction shareAction, final Activity context, ShareData shareData) {
        // A new dialog each call; the field is overwritten so the listener below can dismiss it.
        klDialog = new ShareKLDialog(context);
        View.OnClickListener clickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only the two ids below react; any other view id does nothing and leaves both the
                // dialog and the board open.
                switch (v.getId()) {
                    case R.id.dialog_kl_wexin://微信
                        // getLaunchIntentForPackage returns null when the package is missing, so
                        // getComponent throws, and the catch turns that into the "not installed"
                        // toast.
                        try {
                            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                            // A launcher-style intent is built from the launch intent's component,
                            // with NEW_TASK so the app starts in its own task.
                            Intent intent = new Intent(Intent.ACTION_MAIN);
                            intent.addCategory(Intent.CATEGORY_LAUNCHER);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setComponent(launchIntent.getComponent());
                            context.startActivity(intent);
                        } catch (Exception e) {
                            ToastUtil.showToast(context, "无法跳转到微信，请检查您是否安装了微信！");
                        }
                        // Runs after the try and catch alike, so the dialog and the board close
                        // whether or not the launch worked.
                        klDialog.dismiss();
                        shareAction.close();

                        break;
                    case R.id.dialog_kl_qq://QQ
                        try {
                            // The launch intent is passed straight to startActivity; any exception
                            // thrown on launch, such as for a missing package, lands in the catch
                            // below.
                            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage("com.tencent.mobileqq");
                            context.startActivity(launchIntent);
                        } catch (Exception e) {
                            ToastUtil.showToast(context, "无法跳转到QQ，请检查您是否安装了QQ！");
                        }
                        // As in the WeChat branch, closing happens even after a failed launch.
                        klDialog.dismiss();
                        shareAction.close();
                        break;
                }
            }
        };

        // The dialog is shown first; the listener and the command text are set on it after that.
        klDialog.show();
        klDialog.setListener(clickListener);
        // Fills the dialog with the command string from ShareData, read once at open time.
        klDialog.setData(shareData.getShareCommand());
    }

    /**
     * 链接类型分享
     */
    public void shareType_Link(final Activity activity, final ShareData shareData, SHARE_MEDIA share_media) {
        // Used by shareBase for all four platform buttons. The ShareData fields map one-to-one
        // onto the web card: thumbnail, link, title and description.
        UMImage image = new UMImage(activity, shareData.getThumb_img());//网络图片
        UMWeb web = new UMWeb(shareData.getLink());
        web.setTitle(shareData.getTitle());//标题
        web.setThumb(image);  //缩略图
        web.setDescription(shareData.getText());//描述
        // The platform comes from the caller, not from a board, so this method can also be called
        // directly to share to a known platform without showing a board.
        new ShareAction(activity).setPlatform(share_media).withText("多平台分享").withMedia(web).setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                // Same QQ and QZONE permission request as the other shares, with the list written
                // out one permission per line.
                if (share_media.toString().equals("QZONE") || share_media.toString().equals("QQ")) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        String[] mPermissionList = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.CALL_PHONE,
                                Manifest.permission.READ_LOGS,
                                Manifest.permission.READ_PHONE_STATE,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.SET_DEBUG_APP,
                                Manifest.permission.SYSTEM_ALERT_WINDOW,
                                Manifest.permission.GET_ACCOUNTS,
                                Manifest.permission.WRITE_APN_SETTINGS};
                        ActivityCompat.requestPermissions(activity, mPermissionList, 123);
                    }
                }
            }

            // No feedback on result, error or cancel for link shares started from shareBase.
            @Override
            public void onResult(SHARE_MEDIA share_media) {

            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {

            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {

            }
        }).share();
    }


}
