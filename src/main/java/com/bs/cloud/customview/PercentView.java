/*
 * Draws a circular progress ring: a white disc, an image inset inside it, a light grey full ring
 * and a yellow arc whose sweep is progress over totalProgress. Each setter stores its value and
 * calls invalidate. The next onDraw then rebuilds all the geometry from the current size and
 * strokeWidth, and the one paint and rectF are reused and reconfigured on every draw.
 */
package com.bs.cloud.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.bs.cloud.R;

/**
 * 自定义的圆环进度
 */
public class PercentView extends View {

    private final Paint paint;
    private final RectF rectF;
    private final Context mContext;
    /**
     * Progress is drawn as progress / totalProgress of a full turn, so the defaults of 5 of 10
     * give a half ring.
     */
    private int totalProgress = 10;

    /**
     * Loaded from R.drawable.blood_xyz on the first draw, unless setBimapResID has already set it.
     */
    private Bitmap bitmap;
    private int progress = 5;
    private int strokeWidth;

    public PercentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        rectF = new RectF();
        paint = new Paint();
        dp2Px(4);
    }

    /**
     * Converts dp to whole pixels and stores the result in strokeWidth; for example, 4 dp on a
     * screen with density 2 gives 8 px.
     */
    private void dp2Px(int strokeWidthDp) {
        strokeWidth = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, strokeWidthDp,
                getResources().getDisplayMetrics()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();
        // Uses the smaller side as a square anchored at the top-left, so a 300x200 view draws a
        // 200x200 ring.
        if (width != height) {
            int min = Math.min(width, height);
            width = min;
            height = min;
        }

        paint.setAntiAlias(true);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.rgb(255, 255, 255));
        rectF.right = width;
        rectF.bottom = height;
        // Insets use integer math: with an 8 px stroke the ring sits 12 px in (8*3/2) and the
        // image 20 px in (8*5/2), which keeps the image inside the ring's stroke band of 8 to 16
        // px.
        rectF.left = strokeWidth*3/2;
        rectF.top = strokeWidth*3/2;
        rectF.right = width - strokeWidth*3/2;
        rectF.bottom = height - strokeWidth*3/2;
        canvas.drawArc(rectF, -90, 360, false, paint);

        paint.setStyle(Paint.Style.STROKE);
        rectF.left = strokeWidth*5/2;
        rectF.top = strokeWidth*5/2;
        rectF.right = width -strokeWidth*5/2 ;
        rectF.bottom = height - strokeWidth*5/2;
        if (bitmap == null) {
            bitmap = ((BitmapDrawable) mContext.getResources().getDrawable(R.drawable.blood_xyz)).getBitmap();
        }
        canvas.drawBitmap(bitmap, null, rectF, paint); // 画图
        paint.setColor(Color.rgb(231, 231, 231));
        paint.setStyle(Paint.Style.STROKE);
        rectF.left = strokeWidth*3/2;
        rectF.top = strokeWidth*3/2;
        rectF.right = width - strokeWidth*3/2;
        rectF.bottom = height - strokeWidth*3/2;
        canvas.drawArc(rectF, -90, 360, false, paint);
        paint.setColor(Color.rgb(251, 206, 0));
        // The sweep starts at -90 degrees, the top, and runs clockwise; progress 3 of 10 gives 108
        // degrees.
        canvas.drawArc(rectF, -90, (float) progress / totalProgress * 360f, false, paint);
    }

    public void setProgress(int progress) {
        // Caps progress at the current totalProgress, so setting 15 while the total is 10 draws a
        // full circle.
        if (progress >= totalProgress) {
            this.progress = totalProgress;
        } else {
            this.progress = progress;
        }
        invalidate();
    }

    public void setTotalProgress(int totalProgress) {
        this.totalProgress = totalProgress;
        invalidate();
    }

    public void setBimapResID(int resID) {
        bitmap = ((BitmapDrawable) mContext.getResources().getDrawable(resID)).getBitmap();
        invalidate();
    }

    public void setStrokeWidthDp(int strokeWidthDp) {
        dp2Px(strokeWidthDp);
        invalidate();
    }
}
