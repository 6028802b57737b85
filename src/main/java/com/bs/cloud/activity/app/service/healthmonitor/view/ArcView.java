/*
 * Draws a semicircular gauge: four coloured arc segments over the top half of a circle, a white
 * triangular pointer on the arc, and a "value/value2" label in the centre. setAngle turns a
 * reading into a pointer angle with a piecewise-linear map over the VALUE thresholds, then
 * startAnimation eases a CurValue snapshot from zero to that target over ANIM_DUATION ms. Each
 * animation frame replaces curValue and calls invalidate, so onDraw always paints from the latest
 * snapshot. onMeasure must run before drawing, because it sets width, height and the radius r that
 * all the geometry uses.
 */
package com.bs.cloud.activity.app.service.healthmonitor.view;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.support.v4.graphics.ColorUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;

import com.dallavan.baselib.util.DensityUtil;

public class ArcView extends View {

    Paint paint;
    int width;
    int height;

    /**
     * Canvas angles run clockwise from 3 o'clock, so 180 is 9 o'clock. ANGLE1..ANGLE4 add up to
     * 180, so the segments sweep across the top from the left end to the right end.
     */
    private float START_ANGLE = 180;
    private float MAX_ANGLE = 180;
    private int MAX_VALUE = 200;

    private long ANIM_DUATION = 2000;

    //四个角度
    float ANGLE1 = 20;
    float ANGLE2 = 120;
    float ANGLE3 = 20;
    float ANGLE4 = 20;

    //四个值
    int VALUE1 = 60;
    /**
     * These are the breakpoints between segments: VALUE1..VALUE2 maps onto ANGLE1, VALUE2..VALUE3
     * onto ANGLE2, and so on up to VALUE5.
     */
    int VALUE2 = 90;
    int VALUE3 = 140;
    int VALUE4 = 180;
    int VALUE5 = 200;

    //三角形 边长
    int triangle = 100;
    //三角形 角度
    float tangle = 30;

    /**
     * init() replaces this with a density-scaled size, and does the same for triangle and
     * fontSize.
     */
    int stroke = 100;

    /**
     * Set in onMeasure to min(width / 2, height), the largest radius at which the upper semicircle
     * fits the view.
     */
    int r = 0;

    //四种颜色
    int[] colors = {Color.parseColor("#FBC764"), Color.parseColor("#57B441"), Color.parseColor("#FF6F48"), Color.parseColor("#F53A3A")};
    /**
     * Snapshot drawn by onDraw. Each animation frame replaces the whole object rather than
     * changing its fields.
     */
    CurValue curValue;
    //正文字体大小
    int fontSize = 200;

    public ArcView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private Context context;

    public ArcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public ArcView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * Called from every constructor after context is stored, because the dip2px calls need it.
     */
    private void init() {
        paint = new Paint();
        curValue = new CurValue();
        curValue.angle = 0;
        curValue.txtValue = 0;
        fontSize = DensityUtil.dip2px(context, 45);
        triangle = DensityUtil.dip2px(context, 30);
        stroke = DensityUtil.dip2px(context, 25);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        // The sizes are taken only in EXACTLY mode. In any other mode the previous field values
        // stay, which are 0 on the first pass.
        if (widthSpecMode == MeasureSpec.EXACTLY) {
            width = widthSpecSize;
        }
        if (heightSpecMode == MeasureSpec.EXACTLY) {
            height = heightSpecSize;
        }
        System.out.println("width1===" + width + "  height1===" + height);
        setMeasuredDimension(width, height);

        // Example: 1080x600 gives r = 540, limited by width; 1080x400 gives r = 400, limited by
        // height.
        if (width / 2 > height) {
            r = height;
        } else {
            r = width / 2;
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Radius of the stroke centreline. Pulling it in by half the stroke plus 10 dp keeps the
        // outer edge of the stroke inside r.
        int arcWidth = r - stroke / 2 - DensityUtil.dip2px(context, 10);

        // Square that bounds the arc, centred horizontally and set 25 dp below the top. Only its
        // upper half is drawn.
        float left = (width - arcWidth * 2) / 2;
        float top = DensityUtil.dip2px(context, 25);
        float right = left + arcWidth * 2;
        float bottom = top + arcWidth * 2;

        // reset clears the fill style and text settings left over from the previous frame.
        paint.reset();
        paint.setStrokeWidth(stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(colors[0]);
        paint.setAntiAlias(true);
        // The float-coordinate drawArc overload needs API 21, so older devices use a RectF
        // instead. Both branches draw the same segments, each starting where the previous one
        // ends: 180, 200, 320 and 340 degrees.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            canvas.drawArc(left, top, right, bottom, START_ANGLE, ANGLE1, false, paint);
            paint.setColor(colors[1]);
            canvas.drawArc(left, top, right, bottom, START_ANGLE + ANGLE1, ANGLE2, false, paint);
            paint.setColor(colors[2]);
            canvas.drawArc(left, top, right, bottom, START_ANGLE + ANGLE1 + ANGLE2, ANGLE3, false, paint);
            paint.setColor(colors[3]);
            canvas.drawArc(left, top, right, bottom, START_ANGLE + ANGLE1 + ANGLE2 + ANGLE3, ANGLE4, false, paint);
        } else {
            RectF rectF = new RectF(left, top, right, bottom);
            canvas.drawArc(rectF, START_ANGLE, ANGLE1, false, paint);
            paint.setColor(colors[1]);
            canvas.drawArc(rectF, START_ANGLE + ANGLE1, ANGLE2, false, paint);
            paint.setColor(colors[2]);
            canvas.drawArc(rectF, START_ANGLE + ANGLE1 + ANGLE2, ANGLE3, false, paint);
            paint.setColor(colors[3]);
            canvas.drawArc(rectF, START_ANGLE + ANGLE1 + ANGLE2 + ANGLE3, ANGLE4, false, paint);
        }
        System.out.println("r===" + arcWidth + "==========" + (right - left) / 2);
        System.out.println(left + "==" + top + "==" + right + "==" + bottom);
        // Pointer tip is centre minus arcWidth·(cos, sin). Angle 0 lands at the left end, 90 at
        // the top (y grows downward), and 180 at the right end, which matches the arc starting at
        // 180.
        int px1 = (int) ((right - left) / 2 - arcWidth * Math.cos(Math.toRadians(curValue.angle)) + left);
        int py = (int) ((bottom - top) / 2 - arcWidth * Math.sin(Math.toRadians(curValue.angle)) + top);
        System.out.println("px1==" + px1 + "  py==" + py);
        System.out.println("px2==" + (px1 + triangle * Math.cos(Math.toRadians(curValue.angle + tangle / 2))) + "  py==" + (py + triangle * Math.sin(Math.toRadians(curValue.angle + tangle / 2))));
        System.out.println("px3==" + (px1 + triangle * Math.sin(Math.toRadians(curValue.angle + tangle / 2))) + "  py==" + (py + triangle * Math.cos(Math.toRadians(curValue.angle + tangle / 2))));

        Path path = new Path();
        path.moveTo(px1, py);
        // The base corners lie triangle px from the tip, along angle ± tangle/2. Those directions
        // point toward the centre, so the wedge's tip touches the arc and its base lies inside it.
        path.lineTo((float) (px1 + triangle * Math.cos(Math.toRadians(curValue.angle + tangle / 2))), (float) (py + triangle * Math.sin(Math.toRadians(curValue.angle + tangle / 2))));
        path.lineTo((float) (px1 + triangle * Math.cos(Math.toRadians(curValue.angle - tangle / 2))), (float) (py + triangle * Math.sin(Math.toRadians(curValue.angle - tangle / 2))));
        path.close();
        paint.reset();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        canvas.drawPath(path, paint);


        paint.reset();
        paint.setTextSize(fontSize);
        // Colour follows the animated txtValue, so it changes as the count passes each threshold.
        // Alpha rises with fraction, fading the text in.
        paint.setColor(getCurrentColor(curValue.txtValue, curValue.fraction));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setFakeBoldText(true);
        String str = ((int) curValue.txtValue) + "/" + ((int) curValue.txtValue2);
        // Subtracting (descent + ascent) / 2 would centre the glyphs on the circle's centre.
        // Subtracting bottom and a further 25 dp lifts the text above it.
        canvas.drawText(String.valueOf(str), (right - left) / 2 + left, (bottom - top) / 2 + top - (paint.getFontMetrics().descent + paint.getFontMetrics().ascent) / 2 - paint.getFontMetrics().bottom - DensityUtil.dip2px(context, 25), paint);


    }

    /**
     * 这个是给外部调用来设置当前角度的值
     *
     * @param value
     */
    public void setAngle(int value, int value2) {
        // Example: value 120 falls in (90, 140], so calAngle gives 30 / 50 · 120 + 20 = 92. A
        // value ≤ 60 gives 0 and one above 200 gives 180. Every call animates from zero.
        float angle;
        if (value <= VALUE1) {
            angle = 0;
        } else if (value > VALUE1 && value <= VALUE2) {
            angle = calAngle(value, VALUE1, VALUE2, ANGLE1, 0);
        } else if (value > VALUE2 && value <= VALUE3) {
            angle = calAngle(value, VALUE2, VALUE3, ANGLE2, ANGLE1);
        } else if (value > VALUE3 && value <= VALUE4) {
            angle = calAngle(value, VALUE3, VALUE4, ANGLE3, ANGLE1 + ANGLE2);
        } else if (value > VALUE4 && value <= VALUE5) {
            angle = calAngle(value, VALUE4, VALUE5, ANGLE4, ANGLE1 + ANGLE2 + ANGLE3);
        } else {
            angle = 180;
        }

        startAnimation(new CurValue(0, 0, 0, 0), new CurValue(angle, value, value2, 1));
    }

    /**
     * 获取指定value的字体颜色
     *
     * @param value
     * @return
     */
    public int getCurrentColor(float value, float fraction) {
        // Mapping: up to but not including VALUE2 uses colors[0], [90, 140] uses colors[1], (140,
        // 180] uses colors[2], and anything above uses colors[3]. Alpha is fraction scaled to
        // 0–255.
        return ColorUtils.setAlphaComponent(value <= VALUE1 ? colors[0] : value > VALUE1 && value < VALUE2 ? colors[0] :
                        value >= VALUE2 && value <= VALUE3 ? colors[1] : value > VALUE3 && value <= VALUE4 ? colors[2] :
                                value > VALUE2 && value <= VALUE3 ? colors[3] : colors[3]
                , (int) (fraction * 255));
    }

    /**
     * 开始角度加载的动画
     *
     * @param start 初始的CurValue类
     * @param end   结束的CurValue类
     */
    private void startAnimation(CurValue start, CurValue end) {
        // Interpolates the angle and both text values linearly. The fraction it receives has
        // already been eased, and it is stored so the text alpha follows it.
        ValueAnimator anim = ValueAnimator.ofObject(new TypeEvaluator() {
            @Override
            public Object evaluate(float fraction, Object startValue,
                                   Object endValue) {
                CurValue start = (CurValue) startValue;
                CurValue end = (CurValue) endValue;
                float angle = start.angle + ((end.angle - start.angle) * fraction);
                float txtValue = start.txtValue + (end.txtValue - start.txtValue) * fraction;
                return new CurValue(angle, txtValue, (start.txtValue2 + (end.txtValue2 - start.txtValue2) * fraction), fraction);
            }
        }, start, end);
        anim.setDuration(ANIM_DUATION);
        anim.setInterpolator(new Interpolator() {

            @Override
            public float getInterpolation(float input) {
                // Cubic ease-out: input 0.5 gives 1 − 0.125 = 0.875, so most of the motion happens
                // early.
                float inverse = 1 - input;
                return 1 - inverse * inverse * inverse;
            }
        });
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Swapping in the new snapshot and then invalidating schedules an onDraw with it.
                curValue = (CurValue) animation.getAnimatedValue();
                invalidate();
            }
        });
        anim.start();
    }

    /**
     * 计算角度
     *
     * @param value      当前的值
     * @param start      开始的值
     * @param end        结束的值
     * @param angle      角度
     * @param startAngle 开始角度
     * @return
     */
    private float calAngle(int value, int start, int end, float angle, float startAngle) {
        // Casting before dividing avoids integer division. Example: (120 − 90) / 50 · 120 + 20 =
        // 92.
        return (float) (value - start) / (end - start) * angle + startAngle;
    }


    /**
     * Immutable-style frame value: the evaluator builds a fresh one for every frame.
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
        public float txtValue2;
        /**
         * Zero unless set, which keeps the label fully transparent before any animation runs.
         */
        public float fraction = 0;

        public CurValue() {
            super();
        }

        public CurValue(float deg, float value, float value2) {
            super();
            this.angle = deg;
            this.txtValue = value;
            this.txtValue2 = value2;
        }

        public CurValue(float deg, float value, float value2, float fraction) {
            super();
            this.angle = deg;
            this.txtValue = value;
            this.fraction = fraction;
            this.txtValue2 = value2;
        }
    }
}
