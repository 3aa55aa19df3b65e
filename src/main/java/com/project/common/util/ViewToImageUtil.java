/*
 * Renders a View off-screen into a bitmap at a given pixel width and saves it as a PNG.
 * generateImage measures, lays out and draws the view on the calling thread. It then hands the
 * bitmap to a new background thread, which writes the file and, on success, adds it to the media
 * gallery. Results return through the main handler: the bitmap callback always fires, and the path
 * callback fires only when the write succeeded.
 */
package com.project.common.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.project.library.app.AppContext;
import com.project.library.util.ThumbnailUtil;
import com.project.library.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 把 View 画成图片并保存为 PNG
 */
public class ViewToImageUtil {

    public interface OnImageSavedCallback {
        /**
         * 图片文件已保存（UI 线程）
         */
        void onFinishCallback(String path);

        /**
         * 生成的图片（UI 线程，先于 onFinishCallback）
         */
        void getBitmapCallback(Bitmap bitmap);
    }

    /**
     * 按宽度 width（px）重新测量布局 view，高度自适应，画在 bgColor 背景上；
     * PNG 写入 Utils.getFolderDir("image") 并加入媒体库，在后台线程写文件，结果回到 UI 线程。保存失败时只回调 getBitmapCallback。
     * 必须在 UI 线程调用。
     */
    public static void generateImage(final View view, int width, int bgColor, final OnImageSavedCallback callback) {
        // EXACTLY fixes the width while the UNSPECIFIED height lets the content choose. For
        // example, width 1080 with content needing 2400 px gives a 1080x2400 bitmap, about 10 MB
        // at 4 bytes per pixel in ARGB_8888.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        final Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Painting bgColor first fills the areas the view leaves transparent.
        canvas.drawColor(bgColor);
        view.draw(canvas);
        // 恢复 view 在界面中的布局
        view.requestLayout();

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The name is the current time in milliseconds, so two saves in the same
                // millisecond write to the same file.
                final File file = new File(Utils.getFolderDir("image"), System.currentTimeMillis() + ".png");
                boolean saved = false;
                FileOutputStream out = null;
                try {
                    out = new FileOutputStream(file);
                    // PNG is lossless, so the quality argument is ignored. compress reports
                    // failure by returning false rather than throwing.
                    saved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                            // A failed close may leave buffered bytes unwritten, so the file is
                            // treated as not saved.
                            saved = false;
                        }
                    }
                }
                if (saved) {
                    ThumbnailUtil.insertMediaGallery(view.getContext(), file);
                }
                final boolean success = saved;
                // Posting to the main handler returns the callbacks to the UI thread; the bitmap
                // is delivered even when saving failed.
                AppContext.mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.getBitmapCallback(bitmap);
                        if (success) {
                            callback.onFinishCallback(file.getAbsolutePath());
                        }
                    }
                });
            }
        }).start();
    }
}
