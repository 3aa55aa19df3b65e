/*
 * Draws a plain stroked arc that starts at twelve o'clock and runs clockwise for as many degrees
 * as the last value passed to setProgress.
 */
package com.jalnenia.dar.unity.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 录制进度圈: an arc from the top, clockwise, of the given number of degrees (0..360).
 */
public class CircleProgress extends View {
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF mBounds = new RectF();
    private int mProgress = 0;

    public CircleProgress(Context context) {
        this(context, null);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        mPaint.setColor(0xff5097FF);
    }

    /**
     * The value is in degrees, not a percentage: 90 draws a quarter, from twelve to three o'clock.
     */
    public void setProgress(int progress) {
        mProgress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = mPaint.getStrokeWidth() / 2;
        // Padding is not applied; only half the stroke width is inset so the stroke stays inside
        // the view.
        mBounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(mBounds, -90, mProgress, false, mPaint);
    }
}
