/*
 * Draws a circular progress ring that fits the smaller side of the view. onDraw first strokes a
 * full 360° background ring shaded by a sweep gradient of mbgColor, then strokes a progress arc
 * over it in mProgressColor. The progress arc starts at 12 o'clock and sweeps clockwise by 360 ×
 * mProgress degrees. The setters change the fraction or the colours; only the progress setters
 * request a redraw.
 */
package com.bs.cloud.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import com.bs.cloud.R;

public class CustomViews extends View {

    private final Context mContext;
    /**
     * 绘制线条圆的画笔
     */
    private final Paint mPaint;

    /**
     * 圆弧所在的矩形
     */
    private final RectF mRectF;
    /**
     * 线条的宽度
     */
    private final int mCircleLineStrokeWidth = 8;

    /**
     * Colours for the background ring, spread evenly around the centre by SweepGradient because no
     * positions are passed.
     */
    private int[] mbgColor = new int[]{0xffeaf7f0, 0xffeaf7f0};
    private int[] mProgressColor = {0xff34b36e, 0xff34b36e, 0xff34b36e};


    /**
     * Fraction of the ring to fill; 1 draws a full circle and 0.25 a quarter.
     */
    private float mProgress = 1;

    /**
     * 文字线条的宽度
     */
    private final int mTxtStrokeWidth = 2;

    private String mTxtHint1 = "共10次";

    private String mTxtHint2 = "余10次";

    private int mTxtSize1 = 20;
    private int mTxtSize2 = 16;

    private int mTxtResourcesColor1 = R.color.orange;
    private int mTxtResourcesColor2 = R.color.gray_text;

    public CustomViews(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        mRectF = new RectF();
        mPaint = new Paint();
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        int measuredWidth = getWidth();
        int measuredHeight = getHeight();
        // The ring is kept circular by using the shorter side. For example, a 200×150 view uses
        // 150×150, anchored at the top-left corner.
        if (measuredWidth != measuredHeight) {
            int min = Math.min(measuredWidth, measuredHeight);
            measuredWidth = min;
            measuredHeight = min;
        }
        mPaint.setAntiAlias(true);
        mPaint.setShader(new SweepGradient(measuredWidth / 2, measuredHeight / 2, mbgColor, null));
        canvas.drawColor(Color.TRANSPARENT);
        mPaint.setStrokeWidth(mCircleLineStrokeWidth);
        mPaint.setStyle(Paint.Style.STROKE);
        // The rectangle is inset by half the stroke width so the 8px stroke is not clipped. For a
        // 150px side, the rectangle runs from 4 to 146.
        mRectF.left = mCircleLineStrokeWidth / 2; // 左上角x
        mRectF.top = mCircleLineStrokeWidth / 2; // 左上角y
        mRectF.right = measuredWidth - mCircleLineStrokeWidth / 2; // 右下角x
        mRectF.bottom = measuredHeight - mCircleLineStrokeWidth / 2; // 右下角y
        // -90 puts the start angle at the top of the circle.
        canvas.drawArc(mRectF, -90, 360, false, mPaint);
        mPaint.setShader(new SweepGradient(measuredWidth / 2, measuredHeight / 2, mProgressColor, null));
        // Sweep = 360 × mProgress. A progress of 0.25 draws 90°, from 12 o'clock to 3 o'clock.
        canvas.drawArc(mRectF, -90, 360 * mProgress, false, mPaint);
    }

    public void setProgress(final float progresss) {
        mProgress = progresss;
        // invalidate() has to be called on the UI thread.
        invalidate();
    }

    /**
     * Takes an int, so 1 gives a full ring and 0 an empty one. postInvalidate() lets non-UI
     * threads schedule the redraw.
     */
    public void setProgressNotInUiThread(final int progress) {
        this.mProgress = progress;
        this.postInvalidate();
    }


    public String getmTxtHint1() {
        return mTxtHint1;
    }

    public void setmTxtHint1(final String mTxtHint1) {
        this.mTxtHint1 = mTxtHint1;
    }

    public void setMTxtSize1(final int MTxtSize1) {
        this.mTxtSize1 = MTxtSize1;
    }

    public void setMTxtSize2(final int MTxtSize2) {
        this.mTxtSize2 = MTxtSize2;
    }

    public String getmTxtHint2() {
        return mTxtHint2;
    }

    public void setmTxtHint2(final String mTxtHint2) {
        this.mTxtHint2 = mTxtHint2;
    }


    /**
     * Like setmProgressColor, this only stores the array. It takes effect the next time onDraw
     * runs.
     */
    public void setMbgColor(final int[] mbgColor) {
        this.mbgColor = mbgColor;
    }

    public void setmProgressColor(final int[] mProgressColor) {
        this.mProgressColor = mProgressColor;
    }
}
