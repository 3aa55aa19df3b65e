/*
 * Draws a faint full ring and, while spinning, a rounded quarter arc on top that moves 10 degrees
 * each frame. spin and stopSpinning only set the state and ask for a redraw; onDraw keeps the
 * animation going by posting its own next redraw.
 */
package com.jalnenia.dar.ui.view.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 旋转进度圈: a faint ring with a quarter arc that turns while spinning.
 */
public class ProgressWheel extends View {
    /** degrees turned per frame */
    private static final int SPIN_SPEED = 10;

    private Paint mRimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF mBounds = new RectF();
    private boolean isSpinning = false;
    private int mAngle = 0;

    public ProgressWheel(Context context) {
        this(context, null);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        float width = 3 * getResources().getDisplayMetrics().density;
        mRimPaint.setStyle(Paint.Style.STROKE);
        mRimPaint.setStrokeWidth(width);
        mRimPaint.setColor(0x335097FF);
        mBarPaint.setStyle(Paint.Style.STROKE);
        mBarPaint.setStrokeWidth(width);
        mBarPaint.setStrokeCap(Paint.Cap.ROUND);
        mBarPaint.setColor(0xff5097FF);
    }

    public void spin() {
        isSpinning = true;
        invalidate();
    }

    public void stopSpinning() {
        isSpinning = false;
        // Resetting the angle makes the next spin start the arc at the top again.
        mAngle = 0;
        invalidate();
    }

    public boolean isSpinning() {
        return isSpinning;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insetting by half the stroke keeps the stroke inside the view and its padding.
        float inset = mBarPaint.getStrokeWidth() / 2;
        mBounds.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        canvas.drawArc(mBounds, 0, 360, false, mRimPaint);
        if (isSpinning) {
            // Canvas angles start at three o'clock, so subtracting 90 puts the arc's start at
            // twelve when mAngle is 0; the arc then covers twelve to three.
            canvas.drawArc(mBounds, mAngle - 90, 90, false, mBarPaint);
            mAngle = (mAngle + SPIN_SPEED) % 360;
            // Frames are about 16 ms apart, and 360 / 10 = 36 frames make one turn; once
            // isSpinning is false no further frame is posted and the loop ends.
            postInvalidateDelayed(16);
        }
    }
}
