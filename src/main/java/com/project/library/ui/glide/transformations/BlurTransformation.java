/*
 * A Glide bitmap transformation that copies the source into an ARGB_8888 bitmap of the same size,
 * taken from the pool when one is free, and passes it to FastBlur with the stored radius.
 */
package com.project.library.ui.glide.transformations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.project.common.util.FastBlur;

/**
 * 高斯式模糊（stack blur），radius 为模糊半径（px）
 */
public class BlurTransformation extends BitmapTransformation {

    private int mRadius;

    public BlurTransformation(Context context, int radius) {
        super(context);
        mRadius = radius;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // outWidth and outHeight are not used; the result keeps the source's own size.
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        new Canvas(bitmap).drawBitmap(toTransform, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
        return FastBlur.doBlur(bitmap, mRadius, true);
    }

    @Override
    public String getId() {
        // The id carries the radius so Glide caches results for different radii apart.
        return "BlurTransformation(radius=" + mRadius + ")";
    }
}
