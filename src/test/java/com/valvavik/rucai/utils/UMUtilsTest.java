/*
 * Robolectric tests for the UMUtils share helpers. Each test calls one entry point on a bare
 * Activity, finds the share board as the latest PopupWindow, clicks entries by label and checks
 * the effects: clipboard text, toasts, files saved in Pictures, dialogs, and ACTION_SEND or launch
 * intents aimed at the WECHAT or QQ packages. Apps are installed into the shadow package manager
 * only where a test needs them. Without them, the helpers are expected to toast a failure and
 * start nothing. NATIVE graphics mode lets bitmaps really be drawn and compressed.
 */
package com.valvavik.rucai.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.valvavik.rucai.R;
import com.valvavik.rucai.bean.ShareData;
import com.valvavik.rucai.view.PopupsAndDialogsTest;
import com.valvavik.rucai.view.ShareDialog;
import com.valvavik.rucai.view.ShareKLDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UMUtilsTest {
    private static final String WECHAT = "com.tencent.mm";
    private static final String QQ = "com.tencent.mobileqq";
    private static final String LINK = "https://m.shop-app.example/item/7";

    /**
     * JUnit builds a new test instance for each test method, so each test gets its own Activity
     * and its own queue of started intents.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final UMUtils umUtils = UMUtils.getInstance();

    /**
     * Registers an activity with a MAIN/LAUNCHER filter under packageName, so the package counts
     * as installed and has a launch intent.
     */
    private static void install(String packageName) {
        ComponentName launcher = new ComponentName(packageName, packageName + ".Launcher");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(launcher);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(launcher, filter);
    }

    /**
     * Returns whichever PopupWindow the app showed last. Once a dialog opens its own board, this
     * returns that board.
     */
    private static PopupWindow board() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Expects the popup's content view to be a flat ViewGroup holding one TextView per entry, in
     * display order.
     */
    private static List<String> labels() {
        ViewGroup list = (ViewGroup) board().getContentView();
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            labels.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return labels;
    }

    private static void click(String label) {
        ViewGroup list = (ViewGroup) board().getContentView();
        // Clicks the child at the label's position. An absent label gives index -1, getChildAt
        // returns null, and the click fails with a NullPointerException.
        list.getChildAt(labels().indexOf(label)).performClick();
        // Idling runs whatever the click posted to the main looper before the test checks the
        // results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String clipboard() {
        return ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
    }

    /** The next activity started, passing over permission requests. */
    private Intent sent() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Permission requests are recorded as started activities with ACTION_REQUEST_PERMISSIONS,
        // so they are skipped to reach the share or launch intent behind them. null means nothing
        // else was started.
        while (intent != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            intent = shadowOf(activity).getNextStartedActivity();
        }
        return intent;
    }

    private static ShareData shareData(String... platforms) {
        ShareData data = new ShareData();
        data.setTitle("Green tea");
        data.setText("Fresh this spring");
        data.setLink(LINK);
        data.setThumb_img("https://img.shop-app.example/tea.png");
        data.setShareToPlatform(Arrays.asList(platforms));
        // The command the "分享口令" entry is expected to copy to the clipboard.
        data.setShareCommand("复制这段口令打开: ¥AbC123¥");
        return data;
    }

    @Test
    public void linkShareCopiesLinkAndSharesToInstalledApp() {
        umUtils.shareInfo(activity, "Green tea", "Fresh this spring", LINK, "https://img.shop-app.example/tea.png");
        // shareInfo offers four platforms, then copy link and cancel, in this order.
        assertEquals(Arrays.asList("微信", "微信朋友圈", "QQ", "QQ空间", "复制链接", "取消"), labels());
        click("复制链接");
        assertEquals(LINK, clipboard());
        assertEquals("链接已复制成功！", ShadowToast.getTextOfLatestToast());

        // QQ is installed only after the copy step. The QQ click then asks for permissions with
        // request code 123 and sends text that ends with the link.
        install(QQ);
        click("QQ");
        assertEquals(123, shadowOf(activity).getLastRequestedPermission().requestCode);
        Intent intent = sent();
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals(QQ, intent.getPackage());
        assertEquals("Green tea", intent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(intent.getStringExtra(Intent.EXTRA_TEXT).endsWith(LINK));
        // Sharing leaves the board open, and only the cancel entry closes it.
        assertTrue(board().isShowing());
        click("取消");
        assertFalse(board().isShowing());
    }

    @Test
    public void linkShareWithAlbumSavesScreenAndToastsOutcome() {
        umUtils.shareInfo2(activity, "Green tea", "Fresh this spring", LINK, "https://img.shop-app.example/tea.png");
        assertEquals(Arrays.asList("微信", "微信朋友圈", "QQ", "QQ空间", "保存相册", "取消"), labels());
        click("保存相册");
        // The album entry is expected to save the screen, leaving one picture in Pictures and
        // PictureUtil's success toast.
        assertEquals(1, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).list().length);
        assertEquals("图片已保存到相册！", ShadowToast.getTextOfLatestToast());
        install(WECHAT);
        click("微信朋友圈");
        assertEquals(WECHAT, sent().getPackage());
        // A share that reaches the installed app ends with the success toast.
        assertEquals("分享成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void miniProgramShareGoesToWeChatFriendOnly() {
        install(WECHAT);
        // The last argument picks the mini program type. "test" reaches the friend card unchanged,
        // while "release" is expected to become "preview".
        umUtils.shareMinInfo(activity, "Green tea", "Fresh", LINK, "thumb.png", "gh_shop", "pages/item?id=7", "test");
        click("微信");
        Intent card = sent();
        assertEquals("pages/item?id=7", card.getStringExtra("path"));
        assertEquals("gh_shop", card.getStringExtra("userName"));
        assertEquals("test", card.getStringExtra("miniprogramType"));
        // The timeline entry carries no mini program path and sends text ending in the link
        // instead.
        click("微信朋友圈");
        Intent web = sent();
        assertNull(web.getStringExtra("path"));
        assertTrue(web.getStringExtra(Intent.EXTRA_TEXT).endsWith(LINK));

        umUtils.shareMinInfo(activity, "Green tea", "Fresh", LINK, "thumb.png", "gh_shop", "pages/item?id=7", "release");
        click("微信");
        assertEquals("preview", sent().getStringExtra("miniprogramType"));
    }

    @Test
    public void imageShareHandsImageToPlatform() {
        install(QQ);
        umUtils.shareImgInfo(activity, "https://img.shop-app.example/poster.png");
        // An image share offers no copy or album entry.
        assertEquals(Arrays.asList("微信", "微信朋友圈", "QQ", "QQ空间", "取消"), labels());
        click("QQ空间");
        Intent intent = sent();
        assertEquals(QQ, intent.getPackage());
        assertEquals("image/*", intent.getType());
        assertEquals("https://img.shop-app.example/poster.png", intent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void configurableShareOffersEachListedEntry() throws Exception {
        install(WECHAT);
        // Eight keys, the last one unknown. The expected labels follow the list order, show the
        // unknown key under its own name and end with cancel.
        ShareData data = shareData("wechat", "weiXinTimeline", "qzone", "qq", "copyLink", "shareImage", "shareCommand", "other");
        data.setShareImageData(PopupsAndDialogsTest.pictureFile(activity));
        umUtils.shareBase(activity, data);
        assertEquals(Arrays.asList("微信好友", "微信朋友圈", "QQ空间", "QQ", "复制链接", "分享图片", "分享口令", "other", "取消"), labels());
        click("微信好友");
        assertEquals(WECHAT, sent().getPackage());
        click("复制链接");
        assertEquals(LINK, clipboard());
        // The unknown entry is expected only to toast that this kind of share is not supported.
        click("other");
        assertEquals("暂未支持此类型的分享！", ShadowToast.getTextOfLatestToast());

        // The command entry copies the command at once and opens a ShareKLDialog. Its WECHAT
        // button launches that package's launcher activity and closes both the dialog and the
        // board it came from.
        click("分享口令");
        ShareKLDialog klDialog = (ShareKLDialog) ShadowDialog.getLatestDialog();
        assertEquals("复制这段口令打开: ¥AbC123¥", clipboard());
        // Captured before the click, so the checks below are on this board and not on a later
        // popup.
        PopupWindow linkBoard = board();
        klDialog.findViewById(R.id.dialog_kl_wexin).performClick();
        assertEquals(new ComponentName(WECHAT, WECHAT + ".Launcher"), sent().getComponent());
        assertFalse(klDialog.isShowing());
        assertFalse(linkBoard.isShowing());

        // A second board is needed because the first was closed. The image entry closes it again
        // and opens a ShareDialog with its own board of four actions plus cancel.
        umUtils.shareBase(activity, data);
        click("分享图片");
        assertFalse(linkBoard.isShowing());
        ShareDialog imageDialog = (ShareDialog) ShadowDialog.getLatestDialog();
        assertTrue(imageDialog.isShowing());
        assertEquals(Arrays.asList("微信", "微信朋友圈", "QQ", "保存图片", "取消"), labels());
        // Waits until the dialog's image view holds its picture before the save entry is clicked.
        PopupsAndDialogsTest.loaded((ImageView) imageDialog.findViewById(R.id.dialog_share_img));
        click("保存图片");
        assertFalse(imageDialog.isShowing());
        assertEquals("图片已保存到相册！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void linkShareToOnePlatform() {
        install(WECHAT);
        // shareType_Link skips the board and sends straight to the given platform. The subject is
        // the title, and the text is the description, a newline and the link.
        umUtils.shareType_Link(activity, shareData(), SHARE_MEDIA.WEIXIN);
        Intent intent = sent();
        assertEquals(WECHAT, intent.getPackage());
        assertEquals("Green tea", intent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Fresh this spring\n" + LINK, intent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void appsNotInstalledAreReported() {
        // Nothing is installed in this test. The QQ entry starts no intent and toasts a failure,
        // and each command-dialog button toasts that its app could not be opened.
        umUtils.shareInfo2(activity, "Green tea", "Fresh", LINK, "thumb.png");
        click("QQ");
        assertNull(sent());
        assertEquals("分享失败！", ShadowToast.getTextOfLatestToast());

        umUtils.shareBase(activity, shareData("shareCommand"));
        click("分享口令");
        Dialog klDialog = ShadowDialog.getLatestDialog();
        klDialog.findViewById(R.id.dialog_kl_wexin).performClick();
        assertEquals("无法跳转到微信，请检查您是否安装了微信！", ShadowToast.getTextOfLatestToast());
        umUtils.shareBase(activity, shareData("shareCommand"));
        click("分享口令");
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_kl_qq).performClick();
        assertEquals("无法跳转到QQ，请检查您是否安装了QQ！", ShadowToast.getTextOfLatestToast());
        assertNull(sent());
    }
}
