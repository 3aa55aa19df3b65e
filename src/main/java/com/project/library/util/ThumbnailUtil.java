/*
 * Saves bitmaps as JPEG files on external storage and registers them with the media scanner so
 * gallery apps list them. It also tints drawables through the support library. saveImageToGallery
 * writes the file first and skips the scan only when the file cannot be opened.
 */
package com.project.library.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.support.v4.graphics.drawable.DrawableCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片保存到相册、图标着色
 */
public class ThumbnailUtil {

    /**
     * 通知媒体库收录该文件，使其出现在系统相册中
     */
    public static void insertMediaGallery(Context context, File file) {
        // The application context is passed so the scanner connection does not hold an activity.
        // Null MIME types let the scanner infer the type from the extension, and the null listener
        // means completion is not reported.
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{file.getAbsolutePath()}, null, null);
    }

    /**
     * 把图片以 JPEG 存入应用的媒体目录（SD 卡 RAVVAR/，即“我的相册”）并加入系统相册
     */
    public static void saveImageToGallery(Context context, Bitmap bitmap) {
        // Utils.getSDRootDir already ends in a separator, so the folder name is appended directly.
        File dir = new File(Utils.getSDRootDir() + "RAVVAR");
        if (!dir.exists()) {
            // The mkdirs result is not checked. If the folder cannot be created, opening the file
            // below throws and the method returns.
            dir.mkdirs();
        }
        // The file name is the current epoch time in milliseconds plus ".jpg".
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting, and compress's boolean result is ignored.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            // Returning inside try still runs the finally block, so an opened stream is closed,
            // and the media scan below is skipped.
            return;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        insertMediaGallery(context, file);
    }

    /**
     * 给图标着色（API 23 起修改的就是传入的 drawable 本身，mutate 后不影响共用同一资源的其他图标）
     */
    public static Drawable tintDrawable(Drawable drawable, ColorStateList colors) {
        // Callers must use the returned drawable rather than the one passed in, because on older
        // APIs the tint is applied to the wrapper.
        Drawable wrappedDrawable = DrawableCompat.wrap(drawable).mutate();
        DrawableCompat.setTintList(wrappedDrawable, colors);
        return wrappedDrawable;
    }
}
