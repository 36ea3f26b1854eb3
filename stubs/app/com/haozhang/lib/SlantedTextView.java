// Stand-in for the slanted-label view com.haozhang.lib.SlantedTextView (a library that is not served here):
// only the members the app calls; it draws the slanted band with the text.
package com.haozhang.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Fills a band (modes 0-3) or a triangle (modes 4-7) across one corner and writes the text along
 * the slant. Corner = mode % 4: 0 left-top, 1 right-top, 2 left-bottom, 3 right-bottom.
 */
public class SlantedTextView extends View {

    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final Matrix mMatrix = new Matrix();
    private String mText = "";
    private int mSlantedLength = 40;
    private int mMode;

    public SlantedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public SlantedTextView setText(String text) {
        mText = text;
        invalidate();
        return this;
    }

    public SlantedTextView setTextColor(int color) {
        mTextPaint.setColor(color);
        invalidate();
        return this;
    }

    public SlantedTextView setSlantedBackgroundColor(int color) {
        mBgPaint.setColor(color);
        invalidate();
        return this;
    }

    /** text size in px */
    public SlantedTextView setTextSize(int size) {
        mTextPaint.setTextSize(size);
        invalidate();
        return this;
    }

    /** band width in px, measured along the view's edges */
    public SlantedTextView setSlantedLength(int length) {
        mSlantedLength = length;
        invalidate();
        return this;
    }

    public SlantedTextView setMode(int mode) {
        mMode = mode;
        invalidate();
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), l = mSlantedLength;
        // shape of the left-top corner, then mirrored to the mode's corner
        mPath.reset();
        if (mMode >= 4) {
            mPath.moveTo(0, 0);
        } else {
            mPath.moveTo(w - l, 0);
            mPath.lineTo(0, h - l);
        }
        mPath.lineTo(0, h);
        mPath.lineTo(w, 0);
        mPath.close();
        boolean right = mMode % 2 == 1, bottom = mMode % 4 >= 2;
        mMatrix.setScale(right ? -1 : 1, bottom ? -1 : 1, w / 2, h / 2);
        mPath.transform(mMatrix);
        canvas.drawPath(mPath, mBgPaint);
        // text centred on the middle line of the band
        float[] centre = {(w - l / 2) / 2, (h - l / 2) / 2};
        mMatrix.mapPoints(centre);
        float angle = (float) Math.toDegrees(Math.atan2(h, w));
        canvas.save();
        canvas.rotate(right == bottom ? -angle : angle, centre[0], centre[1]);
        canvas.drawText(mText, centre[0], centre[1] - (mTextPaint.descent() + mTextPaint.ascent()) / 2, mTextPaint);
        canvas.restore();
    }
}
