/*
 * Draws a determinate progress bar by hand. From left to right it draws a reached line, then the
 * truncated percent text, then an unreached line to the right edge, so the text slides along as
 * progress grows. Sizes are converted from dp and sp once, in the constructor. The sizes, colours
 * and Paint are protected so the round subclass can draw with them. The paint is reused across
 * draws, so colour and stroke are set again before each use.
 */
package com.nortalor.progressbarwidthnumber;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

/**
 * 水平进度条：已完成部分 + 百分比文字 + 未完成部分，文字随进度移动
 */
public class HorizontalProgressBarWithNumber extends ProgressBar {

    protected static final int REACHED_COLOR = 0xFFFC00D1;
    protected static final int UNREACHED_COLOR = 0xFFD3D6DA;

    /**
     * Shared by every onDraw call and by the subclass; whatever colour, stroke or style was set
     * last carries over to the next draw.
     */
    protected Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** 线高、文字大小、文字两侧留白（px） */
    protected float mBarHeight, mTextSize, mTextOffset;

    public HorizontalProgressBarWithNumber(Context context, AttributeSet attrs) {
        // 水平样式才是确定进度，setProgress 才生效
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        mBarHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        mTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
        // The gap left on each side of the text is three bar heights.
        mTextOffset = mBarHeight * 3;
        mPaint.setTextSize(mTextSize);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // Integer percent that truncates: progress 1 of max 3 gives "33%".
        String text = getProgress() * 100 / getMax() + "%";
        float textWidth = mPaint.measureText(text);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Only the width left after the text and its two gaps is scaled, so at full progress the
        // text ends flush right. Example: width 300, text 40 and gaps of 6 give (300-40-12)*50/100
        // = 124 at progress 50 of 100.
        float reachedEnd = (width - textWidth - mTextOffset * 2) * getProgress() / getMax();
        canvas.save();
        // Moves the origin to the left padding and the vertical middle, so both lines are drawn at
        // y 0.
        canvas.translate(getPaddingLeft(), getHeight() / 2f);
        mPaint.setStrokeWidth(mBarHeight);
        if (reachedEnd > 0) {
            mPaint.setColor(REACHED_COLOR);
            canvas.drawLine(0, 0, reachedEnd, 0, mPaint);
        }
        mPaint.setColor(Color.DKGRAY);
        // Offsetting the baseline by -(descent+ascent)/2 centres the glyphs vertically on the
        // line.
        canvas.drawText(text, reachedEnd + mTextOffset, -(mPaint.descent() + mPaint.ascent()) / 2, mPaint);
        float unreachedStart = reachedEnd + textWidth + mTextOffset * 2;
        // There is no unreached line once the text reaches the right edge.
        if (unreachedStart < width) {
            mPaint.setColor(UNREACHED_COLOR);
            canvas.drawLine(unreachedStart, 0, width, 0, mPaint);
        }
        canvas.restore();
    }
}
