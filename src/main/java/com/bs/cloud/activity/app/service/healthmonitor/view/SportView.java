/*
 * Draws a circular progress ring: a faint full circle with a sweep gradient, a fixed white arc, an
 * orange progress arc, and the numeric value in the centre. setValue turns a value and total into
 * a target sweep angle, and startAnimation eases a CurValue from zero to that target, replacing
 * curValue and invalidating on every frame. onDraw rotates the canvas so the arcs start at 12
 * o'clock, and restores it before drawing text. onMeasure must run first, because it sets width,
 * height and r.
 */
package com.bs.cloud.activity.app.service.healthmonitor.view;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.os.Build;
import android.support.v4.graphics.ColorUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;

import com.dallavan.baselib.util.DensityUtil;

public class SportView extends View {

    Paint paint;
    int width;
    int height;


    int stroke = 100;

    int r = 0;

    CurValue curValue;
    private long ANIM_DUATION = 2000;

    int fontSize = 200;

    public SportView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    /**
     * The positions array passed is null, so SweepGradient spaces these colours evenly around the
     * circle.
     */
    private int[] arcColors = {Color.WHITE, Color.parseColor("#ffffff"),
            Color.parseColor("#22ffffff"), Color.parseColor("#55ffffff"), Color.parseColor("#77ffffff")};
    private Context context;

    public SportView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public SportView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * Runs from every constructor after context is stored, because dip2px needs it. It also gives
     * onDraw a zero snapshot to paint before any animation.
     */
    private void init() {
        fontSize = DensityUtil.dip2px(context, 30);
        stroke = DensityUtil.dip2px(context, 25);
        paint = new Paint();
        curValue = new CurValue(0, 0, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        if (widthSpecMode == MeasureSpec.EXACTLY) {
            width = widthSpecSize;
        }
        if (heightSpecMode == MeasureSpec.EXACTLY) {
            height = heightSpecSize;
        }
        System.out.println("width1===" + width + "  height1===" + height);
        setMeasuredDimension(width, height);

        // r is half the shorter side, so the full circle fits. Example: 600x400 gives r = 200.
        if (width > height) {
            r = height / 2;
        } else {
            r = width / 2;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.reset();
        paint.setStrokeWidth(stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);

        // Stroke centreline radius, pulled in by half the stroke plus 10 dp so the ring's outer
        // edge stays inside r.
        int arcWidth = r - stroke / 2 - DensityUtil.dip2px(context, 10);
        float left = (width - arcWidth * 2) / 2;
        float top = DensityUtil.dip2px(context, 25);
        float right = left + arcWidth * 2;
        float bottom = top + arcWidth * 2;

        // save is paired with the restore below. The −90 rotation about the centre moves angle 0
        // to 12 o'clock, so the gradient and every arc start at the top and run clockwise.
        canvas.save();
        SweepGradient sweepGradient
                = new SweepGradient((right - left) / 2.0f + left, (bottom - top) / 2.0f + top, arcColors, null);
        paint.setShader(sweepGradient);
        canvas.rotate(-90, (right - left) / 2.0f + left, (bottom - top) / 2.0f + top);
        //画一个360度的圆，目的是制造一个背景
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            canvas.drawArc(left, top, right, bottom, 0, 360, false, paint);
        } else {
            canvas.drawArc(new RectF(left, top, right, bottom), 0, 360, false, paint);
        }

        //先画一个不穿过中心的白色弧形
        paint.reset();
        // reset also drops the sweep-gradient shader, so the white and orange arcs are drawn in
        // solid colour.
        paint.setStrokeWidth(stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // A fixed 60° white arc is drawn first. The orange progress arc is drawn over it, so
            // white shows only where the progress sweep is under 60°.
            canvas.drawArc(left, top, right, bottom, 0, 60, false, paint);
            // 再画一个动画变化的弧形
            paint.setColor(Color.parseColor("#fda73f"));
            canvas.drawArc(left, top, right, bottom, 0, curValue.angle, false, paint);
        } else {
            canvas.drawArc(new RectF(left, top, right, bottom), 0, 60, false, paint);
            paint.setColor(Color.parseColor("#fda73f"));
            canvas.drawArc(new RectF(left, top, right, bottom), 0, +curValue.angle, false, paint);
        }
        // Undoes the rotation so the text is drawn upright.
        canvas.restore();


        paint.reset();
        paint.setTextSize(fontSize);
        // Text alpha follows the eased animation fraction, fading in from transparent.
        paint.setColor(ColorUtils.setAlphaComponent(Color.parseColor("#fda73f"), (int) (255 * curValue.fraction)));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setFakeBoldText(true);
        // Subtracting (descent + ascent) / 2 from the centre y puts the glyphs' vertical middle at
        // the ring's centre. The value is truncated to an int.
        canvas.drawText(String.format("%d", (int) curValue.txtValue), (right - left) / 2.0f + left, (bottom - top) / 2.0f + top - (paint.getFontMetrics().descent + paint.getFontMetrics().ascent) / 2, paint);

    }

    /**
     * 开始角度加载的动画
     *
     * @param start 初始的CurValue类
     * @param end   结束的CurValue类
     */
    private void startAnimation(CurValue start, CurValue end) {
        // Interpolates angle and text value linearly. The fraction it receives has already been
        // eased, and it is kept as the text alpha.
        ValueAnimator anim = ValueAnimator.ofObject(new TypeEvaluator() {
            @Override
            public Object evaluate(float fraction, Object startValue,
                                   Object endValue) {
                CurValue start = (CurValue) startValue;
                CurValue end = (CurValue) endValue;
                float angle = start.angle + ((end.angle - start.angle) * fraction);
                float txtValue = start.txtValue + (end.txtValue - start.txtValue) * fraction;
                return new CurValue(angle, txtValue, fraction);
            }
        }, start, end);
        anim.setDuration(ANIM_DUATION);
        anim.setInterpolator(new Interpolator() {

            @Override
            public float getInterpolation(float input) {
                // Cubic ease-out: 1 − (1 − t)³, so t = 0.5 gives 0.875.
                float inverse = 1 - input;
                return 1 - inverse * inverse * inverse;
            }
        });
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Replace the snapshot, then invalidate to trigger onDraw.
                curValue = (CurValue) animation.getAnimatedValue();
                invalidate();
            }
        });
        anim.start();
    }

    /**
     * 设置当前值
     *
     * @param value 当前的值
     * @param total 最大值
     */
    public void setValue(float value, float total) {
        // The checks run in order. value ≥ total gives a full 360° ring; e.g. total 0 with value 5
        // gives 360 showing 5, and 0 with 0 also hits this branch. Otherwise, a non-positive value
        // or total gives angle 0 with text 0. Otherwise the sweep is proportional: 3000 of 6000
        // gives 180°.
        startAnimation(new CurValue(0, 0, 0), value >= total ? new CurValue(360, value, 1) //设置值超出范围或者无范围，则直接画一个圆环
                : (value <= 0 || total <= 0) ? new CurValue(0, 0, 1)  //设置为0时，没有圆环，但是显示0
                : new CurValue(value / total * 360, value, 1));  //按照比例显示转过的角度和显示的值
    }

    /**
     * Frame snapshot. The evaluator creates a new one for every animation step.
     */
    class CurValue {
        /**
         * 当前所在的角度值
         */
        public float angle;
        /**
         * 当前所在的value值
         */
        public float txtValue;
        /**
         * 文字的透明度
         */
        public float fraction = 0;

        public CurValue() {
            super();
        }

        public CurValue(float deg, float value) {
            super();
            this.angle = deg;
            this.txtValue = value;
        }

        public CurValue(float deg, float value, float fraction) {
            super();
            this.angle = deg;
            this.txtValue = value;
            this.fraction = fraction;
        }
    }
}
