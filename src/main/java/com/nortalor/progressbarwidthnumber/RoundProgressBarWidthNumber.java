/*
 * Draws a circular progress indicator with the parent's paint and colours. A full ring in the
 * unreached colour goes down first, then an arc for the reached part, starting at the top and
 * running clockwise. The truncated percent text is centred in the circle. The stroke is twice the
 * parent's bar height, and the parent's onDraw is not called.
 */
package com.nortalor.progressbarwidthnumber;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * 圆形进度条：灰色圆环上画已完成的弧，圆心写百分比
 */
public class RoundProgressBarWidthNumber extends HorizontalProgressBarWithNumber {

    private final RectF mArcRect = new RectF();

    public RoundProgressBarWidthNumber(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBarHeight *= 2;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        String text = getProgress() * 100 / getMax() + "%";
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        // Insets the radius by one stroke width from the smaller half-side, so the ring fits
        // inside the view.
        float radius = Math.min(cx, cy) - mBarHeight;
        mArcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mBarHeight);
        mPaint.setColor(UNREACHED_COLOR);
        canvas.drawCircle(cx, cy, radius, mPaint);
        mPaint.setColor(REACHED_COLOR);
        // -90 degrees starts the arc at the top. The sweep is proportional to progress, so 25 of
        // 100 gives 90 degrees.
        canvas.drawArc(mArcRect, -90, getProgress() * 360f / getMax(), false, mPaint);
        // Text is drawn filled, and in the reached colour, because the colour is not reset after
        // the arc.
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawText(text, cx - mPaint.measureText(text) / 2, cy - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
    }
}
