/*
 * Draws the source into a same-sized ARGB_8888 bitmap as a rounded rectangle inset by the margin
 * on every side, through a clamped bitmap shader, reusing a pooled bitmap when one is free.
 */
package com.project.library.ui.glide.transformations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * 圆角：四角半径 radius（px），四周留出 margin（px）透明边
 */
public class RoundedCornersTransformation extends BitmapTransformation {

    private int mRadius;
    private int mMargin;

    public RoundedCornersTransformation(Context context, int radius, int margin) {
        super(context);
        mRadius = radius;
        mMargin = margin;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        int width = source.getWidth();
        int height = source.getHeight();
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        // Example: a 200x100 source with margin 10 gives the rect (10,10)-(190,90); the shader is
        // not offset, so the image is cropped at the margin rather than scaled into it.
        RectF rect = new RectF(mMargin, mMargin, width - mMargin, height - mMargin);
        new Canvas(bitmap).drawRoundRect(rect, mRadius, mRadius, paint);
        return bitmap;
    }

    @Override
    public String getId() {
        // The id carries both radius and margin so results with different settings are cached
        // apart.
        return "RoundedCornersTransformation(radius=" + mRadius + ", margin=" + mMargin + ")";
    }
}
