/*
 * Turns an ImageView's drawable, or an activity's whole window, into a bitmap and hands it to
 * save. save writes a JPEG into the public Pictures folder, asks the media scanner to index it and
 * toasts the outcome. Both entry points pass null when there is nothing to draw, and save turns
 * null into the failure toast.
 */
package com.valvavik.rucai.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves pictures to the system album: the public Pictures folder, announced to the media scanner.
 */
public class PictureUtil {

    /**
     * Saves the picture the view shows; a view showing nothing is a failure.
     */
    public static void SaveImageToSysAlbum(Activity activity, ImageView imageView) {
        // A null view is treated like an empty one rather than throwing.
        Drawable drawable = imageView == null ? null : imageView.getDrawable();
        Bitmap bitmap = null;
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
            drawable.draw(new Canvas(bitmap));
        }
        save(activity, bitmap);
    }

    /**
     * Saves a picture of the activity's window.
     */
    public static void activityShot(Activity activity) {
        View view = activity.getWindow().getDecorView();
        Bitmap bitmap = null;
        // A window that has not yet been laid out has zero size, and createBitmap would throw on
        // it, so it is reported as a failure instead.
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
        }
        save(activity, bitmap);
    }

    private static void save(Activity activity, Bitmap bitmap) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The name is built before any check, but the file is only created when there is a bitmap
        // and the folder exists or can be made.
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        if (bitmap != null && (dir.isDirectory() || dir.mkdirs())) {
            try (FileOutputStream out = new FileOutputStream(file)) {
                // Quality 100 is the top of JPEG's 0–100 range. Only an IOException from opening,
                // writing or closing the stream reaches the catch, which then falls through to the
                // failure toast.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                MediaScannerConnection.scanFile(activity, new String[]{file.getAbsolutePath()}, new String[]{"image/jpeg"}, null);
                ToastUtil.showToast(activity, "图片已保存到相册！");
                // Returning inside the try still closes the stream, and it skips the failure toast
                // below.
                return;
            } catch (IOException e) {
                LogUtil.e("PictureUtil", e.toString());
            }
        }
        ToastUtil.showToast(activity, "保存失败！");
    }
}
