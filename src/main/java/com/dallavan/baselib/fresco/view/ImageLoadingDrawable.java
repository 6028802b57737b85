package com.dallavan.baselib.fresco.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * 图片加载进度圈：Fresco把下载进度作为level（0到10000）交给进度图，这里画成居中的圆环，
 * 底色一圈，进度色按比例画弧；加载完（level 10000）或未开始（0）时不画
 */
public class ImageLoadingDrawable extends Drawable {

    private static final int MAX_LEVEL = 10000;

    private final int size;
    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int level;

    /**
     * @param size          圆环直径（像素）
     * @param strokeWidth   圆环粗细（像素）
     * @param bgColor       底圈颜色
     * @param progressColor 进度颜色
     */
    public ImageLoadingDrawable(int size, int strokeWidth, int bgColor, int progressColor) {
        this.size = size;
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setStrokeWidth(strokeWidth);
        bgPaint.setColor(bgColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setColor(progressColor);
    }

    @Override
    protected boolean onLevelChange(int level) {
        this.level = level;
        invalidateSelf();
        return true;
    }

    @Override
    public void draw(Canvas canvas) {
        if (level <= 0 || level >= MAX_LEVEL) {
            return;
        }
        Rect bounds = getBounds();
        float half = (size - bgPaint.getStrokeWidth()) / 2f;
        oval.set(bounds.exactCenterX() - half, bounds.exactCenterY() - half,
                bounds.exactCenterX() + half, bounds.exactCenterY() + half);
        canvas.drawArc(oval, 0, 360, false, bgPaint);
        canvas.drawArc(oval, -90, 360f * level / MAX_LEVEL, false, progressPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        bgPaint.setAlpha(alpha);
        progressPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        bgPaint.setColorFilter(colorFilter);
        progressPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
