/*
 * Robolectric tests, with native graphics, for the app's product popup, share-picture dialog and
 * share-command dialog, each shown over a bare Activity. The tests check what each one displays,
 * what it does to the host window's attributes, and what it saves or copies. Each picture comes
 * from a red PNG that pictureFile writes into the cache folder. loaded blocks until Glide has set
 * the image, and album counts what reached the public Pictures folder.
 */
package com.valvavik.rucai.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvavik.rucai.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PopupsAndDialogsTest {
    /**
     * JUnit makes a new instance for every test, so each test gets its own activity, already
     * created, started and resumed by setup().
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** A red square picture on local storage, for Glide to load. */
    public static String pictureFile(Context context) throws Exception {
        File file = new File(context.getCacheDir(), "picture.png");
        // The picture is a solid, opaque 200x200 square, so any pixel with alpha 0 can only come
        // from the view cropping it.
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /** Waits until Glide has put a picture in the view. */
    public static Bitmap loaded(ImageView view) throws InterruptedException {
        // This polls at most 100 times with 50 ms sleeps, about 5 seconds in all, and idles the
        // main looper each time so Glide's posted callbacks can run. If no BitmapDrawable arrives,
        // the cast or getBitmap below fails the test.
        for (int i = 0; i < 100 && !(view.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    private static File[] album() {
        // listFiles gives null when the Pictures folder does not exist yet, so an album that was
        // never written to counts as empty.
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        return files == null ? new File[0] : files;
    }

    @Test
    public void productPopupShowsTitleRoundedImageAndDims() throws Exception {
        // The counter is a one-element array because a lambda can only capture effectively final
        // locals.
        int[] infoClicks = {0};
        JSONObject json = new JSONObject().put("title", "Green tea 250g").put("imgUrl", pictureFile(activity));
        CommodityPopupWindow window = new CommodityPopupWindow(activity, json, v -> infoClicks[0]++);
        window.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        View root = window.getContentView();
        assertEquals("Green tea 250g", ((TextView) root.findViewById(R.id.tex_commodity)).getText().toString());
        Bitmap picture = loaded((ImageView) root.findViewById(R.id.img_commodity));
        // A red centre pixel shows the image came from the file written by pictureFile.
        assertEquals(Color.RED, picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2));
        // The source is opaque red at (0,0), so a transparent pixel there means the corner was
        // rounded away.
        assertEquals("corners are rounded", 0, Color.alpha(picture.getPixel(0, 0)));
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        // While shown, the popup dims the activity by setting window alpha 0.4 and
        // FLAG_DIM_BEHIND.
        assertEquals(0.4f, attributes.alpha, 0.001f);
        assertTrue((attributes.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0);

        root.findViewById(R.id.btn_commodity_info).performClick();
        assertEquals(1, infoClicks[0]);
        // The delete button dismisses the popup, and dismissal must put the window back to alpha 1
        // with the dim flag cleared.
        root.findViewById(R.id.btn_commodity_del).performClick();
        assertFalse(window.isShowing());
        attributes = activity.getWindow().getAttributes();
        assertEquals(1f, attributes.alpha, 0.001f);
        assertEquals(0, attributes.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Test
    public void productPopupWithoutTitleOrJsonStillShows() throws Exception {
        // Neither popup has a title: "x.png" is no readable picture and the listener is null, and
        // the second popup gets no JSON at all through the two-argument constructor.
        CommodityPopupWindow noTitle = new CommodityPopupWindow(activity, new JSONObject().put("imgUrl", "x.png"), null);
        CommodityPopupWindow noJson = new CommodityPopupWindow(activity, null);
        for (CommodityPopupWindow window : new CommodityPopupWindow[]{noTitle, noJson}) {
            window.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            assertTrue(window.isShowing());
            // A missing title key and a missing JSON object both leave the title empty instead of
            // stopping the popup from showing.
            assertEquals("", ((TextView) window.getContentView().findViewById(R.id.tex_commodity)).getText().toString());
            window.dismiss();
        }
    }

    @Test
    public void shareDialogShowsPictureAtTopAndSavesIt() throws Exception {
        ShareDialog dialog = new ShareDialog(activity, pictureFile(activity));
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // The dialog sits at the top centre, 120 px down, with no dimming. FLAG_NOT_TOUCH_MODAL
        // lets touches outside it reach the activity.
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, params.gravity);
        assertEquals(120, params.y);
        assertEquals(0f, params.dimAmount, 0f);
        assertTrue((params.flags & WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL) != 0);
        // This waits until the picture is in the view, so the save below runs against a loaded
        // image.
        loaded((ImageView) dialog.findViewById(R.id.dialog_share_img));

        dialog.saveImage();
        assertEquals(1, album().length);
        // The media scanner must be told about the exact file that landed in the album.
        assertEquals(album()[0].getAbsolutePath(), ShadowMediaScannerConnection.getSavedPaths().iterator().next());
        assertEquals("图片已保存到相册！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareDialogWithNoPictureSavesNothing() {
        ShareDialog dialog = new ShareDialog(activity, "https://img.shop-app.example/none.png");
        dialog.show();
        // With no picture loaded from this address, saveImage writes nothing to the album and
        // shows the failure toast.
        dialog.saveImage();
        assertEquals(0, album().length);
        assertEquals("保存失败！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareCommandDialogShowsAndCopiesCommand() {
        ShareKLDialog dialog = new ShareKLDialog(activity);
        dialog.show();
        int[] clicks = {0};
        dialog.setListener(v -> clicks[0]++);
        // setData both shows the command text and puts it on the clipboard, as the next two checks
        // expect.
        dialog.setData("复制这段口令打开: ¥AbC123¥");
        assertEquals("复制这段口令打开: ¥AbC123¥", ((TextView) dialog.findViewById(R.id.dialog_kl_tex)).getText().toString());
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("复制这段口令打开: ¥AbC123¥", clipboard.getText().toString());
        // The QQ and WeChat buttons share the one listener, hence two clicks.
        dialog.findViewById(R.id.dialog_kl_qq).performClick();
        dialog.findViewById(R.id.dialog_kl_wexin).performClick();
        assertEquals(2, clicks[0]);
        // The exit button dismisses the dialog.
        dialog.findViewById(R.id.dialog_kl_exit).performClick();
        assertFalse(dialog.isShowing());
    }
}
