/*
 * Cuts the centred square out of the source and draws it as an anti-aliased circle on an ARGB_8888
 * bitmap the size of that square, reusing a pooled bitmap when one is available.
 */
package com.project.library.ui.glide.transformations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * 圆形裁剪：取图片中央的正方形，画成圆（透明背景）
 */
public class CropCircleTransformation extends BitmapTransformation {

    public CropCircleTransformation(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        // Example: a 300x200 source gives size 200, dx 50 and dy 0, so the shader shifts 50 px
        // left and the square covers source columns 50 to 249.
        int size = Math.min(source.getWidth(), source.getHeight());
        int dx = (source.getWidth() - size) / 2;
        int dy = (source.getHeight() - size) / 2;

        Bitmap bitmap = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }
        BitmapShader shader = new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
        // A square source needs no shift, so the matrix is set only when there is an offset.
        if (dx != 0 || dy != 0) {
            Matrix matrix = new Matrix();
            matrix.setTranslate(-dx, -dy);
            shader.setLocalMatrix(matrix);
        }
        Paint paint = new Paint();
        paint.setShader(shader);
        paint.setAntiAlias(true);
        // A circle centred at (r, r) with radius r touches all four edges of the square; the
        // corners outside it are not drawn.
        float r = size / 2f;
        new Canvas(bitmap).drawCircle(r, r, r, paint);
        return bitmap;
    }

    @Override
    public String getId() {
        // There are no parameters, so the id is constant.
        return "CropCircleTransformation()";
    }
}
