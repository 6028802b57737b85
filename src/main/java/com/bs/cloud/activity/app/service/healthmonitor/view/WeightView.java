/*
 * Draws a weighing-scale panel: a white rounded rectangle inset by padding, the reading in large
 * text at its centre, a row of tick marks along its bottom edge, and a yellow vertical marker with
 * rounded caps. setValue turns a weight into a horizontal pixel position and animates the marker
 * there from the left inner edge, while the displayed number counts up from 0. Each frame replaces
 * curValue and calls invalidate. setValue reads width, so it must be called after onMeasure.
 */
package com.bs.cloud.activity.app.service.healthmonitor.view;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;

import com.dallavan.baselib.util.DensityUtil;

/**
 * 体重
 */
public class WeightView extends View {
    /**
     * Set only from EXACTLY measure specs; otherwise they stay 0.
     */
    int width, height;
    Paint paint;
    /**
     * 动画时间
     */
    private long ANIM_DUATION = 2000;
    /**
     * Its angle field holds the marker's x position in pixels, not an angle. It starts at 0, so
     * before setValue the marker sits at the view's left edge and the text reads 0.0.
     */
    CurValue curValue;

    //矩形描边
    int stroke = 10;
    int padding = 100;
    /**
     * Radius of the marker's end caps; init sets it to the 5dp frame stroke.
     */
    int r = 10;
    int fontSize = 200;
    /**
     * Tick heights and spacing are raw pixels, not converted from dp; one scaleSpan step stands
     * for one unit of the reading.
     */
    int scaleMin = 20;
    int scaleMid = 40;
    int scaleMax = 70;
    int scaleSpan = 20;
    int scaleWidth = 6;
    private Context context;

    public WeightView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public WeightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }


    public WeightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        paint = new Paint();
        fontSize = DensityUtil.dip2px(context, 50);
        stroke = DensityUtil.dip2px(context, 5);
        r = stroke;
        padding = DensityUtil.dip2px(context, 30);

        curValue = new CurValue();

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int modeW = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int modeH = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        if (modeW == MeasureSpec.EXACTLY) {
            width = widthSize;
            //这里我只关心 宽度撑满父布局
        }
        if (modeH == MeasureSpec.EXACTLY) {
            height = heightSize;
            //这里我只关心 高度撑满父布局
        }
        System.out.println("width1===" + width + "  height1===" + height);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.reset();

        paint.setStrokeWidth(stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#ffffff"));
        paint.setAntiAlias(true);
        float x1 = padding;
        float y1 = padding;
        float x2 = width - padding;
        float y2 = height - padding;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The float overload needs API 21; older versions draw the same rectangle through
            // RectF. The corner radius is 10px.
            canvas.drawRoundRect(x1, y1, x2, y2, 10, 10, paint);
        } else {
            RectF rect = new RectF(x1, y1, x2, y2);
            canvas.drawRoundRect(rect, 10, 10, paint);
        }

        paint.reset();
        paint.setTextSize(fontSize);
        // 设置颜色
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        // 加粗效果
        paint.setFakeBoldText(true);
        String sugar = String.format("%.1f", curValue.txtValue);
        // Centres the text vertically in the rectangle; subtracting (descent + ascent)/2 turns the
        // centre line into a baseline.
        float nameY = y1 + (y2 - y1) / 2 - (paint.getFontMetrics().descent + paint.getFontMetrics().ascent) / 2;

        canvas.drawText(sugar, x1 + (x2 - x1) / 2, nameY, paint);

        //刻度线
        paint.reset();
        paint.setStrokeWidth(scaleWidth);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#ffffff"));
        // Draws one tick every scaleSpan px across the rectangle, rising from the bottom edge:
        // every 10th tick is tall, every 5th is medium, and the rest are short. Example: an inner
        // width of 900 gives 45 ticks, with tall ones at 0, 10, 20, 30 and 40.
        for (int i = 0; i < (x2 - x1) / scaleSpan; i++) {
            float lH = scaleMin;
            if (i % 10 == 0) {
                //大刻度
                lH = scaleMax;
            } else if (i % 5 == 0) {
                //中刻度
                lH = scaleMid;
            }
            canvas.drawLine(x1 + scaleSpan * i, y2 - lH, x1 + scaleSpan * i, y2, paint);
        }

        // The paint is not reset here, so the marker keeps the 6px tick stroke width.
        paint.setColor(Color.parseColor("#fbc764"));
        // The marker's ends are inset from the top and bottom edges by scaleWidth/2, which is 3
        // with integer division.
        canvas.drawLine(curValue.angle, y1 + scaleWidth / 2, curValue.angle, y2 - scaleWidth / 2, paint);
        paint.setAntiAlias(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // With useCenter and FILL these are filled half discs that bulge into the rectangle:
            // the 0–180° arc is the lower half at the top edge, and the 180–360° arc is the upper
            // half at the bottom edge.
            canvas.drawArc(curValue.angle - r, y1 + scaleWidth / 2 - r, r + curValue.angle, y1 + scaleWidth / 2 + r, 0, 180, true, paint);
            canvas.drawArc(curValue.angle - r, y2 - scaleWidth / 2 - r, r + curValue.angle, y2 - scaleWidth / 2 + r, 180, 180, true, paint);
        } else {
            canvas.drawArc(new RectF(curValue.angle - r, y1 + scaleWidth / 2 - r, r + curValue.angle, y1 + scaleWidth / 2 + r), 0, 180, true, paint);
            canvas.drawArc(new RectF(curValue.angle - r, y2 - scaleWidth / 2 - r, r + curValue.angle, y2 - scaleWidth / 2 + r), 180, 180, true, paint);
        }
    }

    /**
     * Uses the same easing and linear evaluator as the gauge, but each call passes in its own
     * start value.
     */
    private void startAnimation(CurValue startValue, CurValue endValue) {
        ValueAnimator animator = ValueAnimator.ofObject(new TypeEvaluator() {
            @Override
            public Object evaluate(float fraction, Object startValue, Object endValue) {
                CurValue start = (CurValue) startValue;
                CurValue end = (CurValue) endValue;
                float fangle = start.angle + (end.angle - start.angle) * fraction;
                float txtValue = start.txtValue + (end.txtValue - start.txtValue) * fraction;
                return new CurValue(fangle, txtValue, fraction);
            }
        }, startValue, endValue);

        // 动画时长
        animator.setDuration(ANIM_DUATION);
        // 设置插值器
        animator.setInterpolator(new Interpolator() {
            @Override
            public float getInterpolation(float v) {
                return 1 - (1 - v) * (1 - v) * (1 - v);
            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                curValue = (CurValue) animation.getAnimatedValue();
                invalidate();
            }
        });
        //开始动画
        animator.start();
    }

    /**
     * 根据value计算刻度上标记线的位置并开始动画。
     *
     * @param value 当前体重值
     */
    public void setValue(float value) {
        // Places the marker so that the major tick at or left of the middle stands for the
        // reading's tens, and each extra unit adds one scaleSpan. (int) applies to value before
        // the division, so for non-negative values i is the reading rounded down to a multiple of
        // 10.
        int x1 = padding;
        float x2 = width - padding;
        float markX;
        int i = (int) value / 10 * 10;
        float v = (value - i) * scaleSpan;
        // 中间位置向下取整到大刻度的格数
        int num = (int) ((x2 - x1) / 2.0F / scaleSpan) / 10;
        // num counts the whole groups of 10 ticks in half the inner width. Example: width 1080 and
        // padding 90 give 900 / 2 / 20 = 22.5, which becomes 22 and then num 2; value 65.3 gives i
        // 60 and v 106, so markX = 400 + 90 + 106 = 596.
        markX = num * 10 * scaleSpan + x1 + v;
        // Every call animates from the left inner edge with the reading at 0.
        startAnimation(new CurValue(x1, 0), new CurValue(markX, value));
    }

    /**
     * 数据封装类，动画时回传的是该类，并通过该类中的位置重新设置View
     */
    class CurValue {
        public CurValue() {
        }

        public CurValue(float angle, float txtValue) {
            this.angle = angle;
            this.txtValue = txtValue;
        }

        public float txtValue;
        public float angle;
        public float fraction = 0;

        public CurValue(float angle, float txtValue, float fraction) {
            this.angle = angle;
            this.txtValue = txtValue;
            this.fraction = fraction;
        }
    }
}
