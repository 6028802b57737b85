/*
 * Draws a circular gauge: a translucent outer ring, a white disc, a thin green ring and four
 * coloured arcs laid end to end from 120° around the full circle, plus a white triangular pointer
 * on the arc and a one-decimal reading with a caption inside. setValue maps a reading piecewise
 * onto an angle and starts a ValueAnimator from startValue to that target. Each animation frame
 * replaces curValue and calls invalidate, and onDraw reads curValue's angle, reading and fraction.
 * onMeasure must run first, because it sets width, height and r, and every drawing coordinate is
 * derived from them.
 */
package com.bs.cloud.activity.app.service.healthmonitor.view;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.support.v4.graphics.ColorUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;

import com.dallavan.baselib.util.DensityUtil;

/**
 * 圆弧
 */

public class SugarView extends View {
    /**
     * Set only by onMeasure and only when the parent gives an exact size; they stay 0 until then.
     */
    int width, height;
    Paint paint;
    /**
     * 起始角度值
     */
    private final float START_ANGLE = 120;
    /**
     * 角度偏移
     */
    private final float OFFSET_ANGLE = -60;
    /**
     * 动画时间
     */
    private long ANIM_DUATION = 2000;
    /**
     * The frame that onDraw paints; each animation update replaces it. Its starting angle of -60
     * puts the pointer at -60° (upper right), and its fraction of 0 keeps the text fully
     * transparent until setValue runs.
     */
    CurValue curValue;
    /**
     * Origin of every animation: angle 120 and reading 0. It is never changed, so each setValue
     * sweeps up from the start of the first segment rather than from the previous reading.
     */
    CurValue startValue;

    /**
     * Replaced in init by 30dp; the distance from the pointer's apex on the ring to its two base
     * corners.
     */
    int triangle = 100;       //三角边长
    /**
     * Full opening of the pointer in degrees; the base corners sit 15° either side of the line
     * pointing to the centre.
     */
    float tangle = 30;                  //三角顶角

    /**
     * Sweeps of the four coloured segments; they add up to 360, so together they close the full
     * circle starting at 120°.
     */
    float ANGLE1 = 70;
    float ANGLE2 = 160;
    float ANGLE3 = 70;
    float ANGLE4 = 60;

    /**
     * Reading boundaries that match the segments: 0–4.4 maps onto ANGLE1, 4.4–7 onto ANGLE2, 7–11
     * onto ANGLE3 and 11–20 onto ANGLE4.
     */
    float VALUE1 = 0;
    float VALUE2 = (float) 4.4;
    float VALUE3 = 7;
    float VALUE4 = 11;
    float VALUE5 = 20;

    /**
     * Segment colours in drawing order; getCurrentColor picks the text colour from the same array,
     * so the reading takes the colour of the segment its value falls in.
     */
    int[] colors = {Color.parseColor("#fbc764"), Color.parseColor("#57b441"), Color.parseColor("#fd8560"), Color.parseColor("#999999")};
    int stroke = 100;
    int r = 0;
    int dp10 = 10;

    int fontSize = 200;
    int fontSizeType = 200;

    Rect txtBound = new Rect();
    private int[] arcColors = new int[]{
            0xFFFFFFFF,
            Color.parseColor("#ffffff"),
            Color.parseColor("#22ffffff"),
            Color.parseColor("#55ffffff"),
            Color.parseColor("#77ffffff")
    };
    private Context context;

    public SugarView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public SugarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }


    public SugarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * Converts the sizes from dp to pixels once; onDraw and the pointer geometry depend on these
     * fields.
     */
    private void init() {
        curValue = new CurValue();
        curValue.angle = OFFSET_ANGLE;
        curValue.txtValue = 0;
        startValue = new CurValue();
        startValue.angle = START_ANGLE;
        startValue.txtValue = 0;
        fontSize = DensityUtil.dip2px(context, 45);
        fontSizeType = DensityUtil.dip2px(context, 14);
        triangle = DensityUtil.dip2px(context, 30);
        stroke = DensityUtil.dip2px(context, 25);
        dp10 = DensityUtil.dip2px(context, 10);

        paint = new Paint();

    }

    /**
     * Takes width and height only from EXACTLY specs; with any other mode the previous value is
     * kept, which is 0 on the first pass, so the view then measures 0 in that direction. Example:
     * 1080 by 800 gives r = 400.
     */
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
        r = width > height ? height / 2 : (width / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The paint is shared and the previous frame leaves text settings on it, so it is reset
        // before the rings are stroked.
        paint.reset();
        int r1 = 0;
        int r2 = 0;

        int rr;
        // Radius of the stroke's centre line, pulled in by half the stroke and by 10dp so the
        // enlarged outer ring stays inside the view. Example: r 400, stroke 75 and 10dp = 30 give
        // rr = 400 - 37 - 30 = 333.
        rr = r - stroke / 2 - DensityUtil.dip2px(context, 10);
        float centerX = 0, centerY = 0;

        paint.setStrokeWidth(stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#aaffffff"));
        paint.setAntiAlias(true);
        // Left edge of the circle's bounding box, which centres it horizontally; the box's top
        // edge is sTop, so the circle sits 25dp below the top instead of being centred vertically.
        // Example: width 1080 and rr 333 give 207.
        centerX = (width - rr * 2) / 2;
        float sTop = DensityUtil.dip2px(context, 25);
        float eTop = centerX + rr * 2 + r1;
        float sBottom = centerY + sTop + r2;
        float eBottom = centerY + rr * 2 + r2 + sTop;
        // The float-coordinate drawArc overload needs API 21; older versions draw the same shapes
        // through RectF objects.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The translucent ring is drawn on a box 10px larger on every side, so it shows
            // outside the coloured band.
            canvas.drawArc(centerX + r1 - 10, centerY + r2 + sTop - 10, rr * 2 + centerX + r1 + 10, rr * 2 + centerY + r2 + sTop + 10, 120, 360, false, paint);
            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.FILL);
            // With FILL and a 360° sweep, this paints a full white disc inside the band.
            canvas.drawArc(centerX + r1, centerY + r2 + sTop, rr * 2 + centerX + r1, rr * 2 + centerY + r2 + sTop, 120, 360, false, paint);

            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.parseColor("#57f461"));
            // Green ring on a box 10px smaller per side; the coloured segments drawn next on the
            // exact box cover most of it.
            canvas.drawArc(centerX + r1 + 10, sTop + centerY + r2 + 10, rr * 2 + centerX + r1 - 10, rr * 2 + centerY + r2 + sTop - 10, 120, 360, false, paint);

            paint.setStyle(Paint.Style.STROKE);
            // Each segment starts where the previous one ended, at 120, 190, 350 and 420 (the same
            // as 60), all with the same stroke width.
            paint.setColor(colors[0]);
            canvas.drawArc(centerX + r1, centerY + r2 + sTop, rr * 2 + centerX + r1, rr * 2 + centerY + r2 + sTop, 120, ANGLE1, false, paint);
            paint.setColor(colors[1]);
            canvas.drawArc(centerX + r1, centerY + r2 + sTop, rr * 2 + centerX + r1, rr * 2 + centerY + r2 + sTop, ANGLE1 + 120, ANGLE2, false, paint);
            paint.setColor(colors[2]);
            canvas.drawArc(centerX + r1, centerY + r2 + sTop, rr * 2 + centerX + r1, rr * 2 + centerY + r2 + sTop, ANGLE1 + 120 + ANGLE2, ANGLE3, false, paint);
            paint.setColor(colors[3]);
            canvas.drawArc(centerX + r1, centerY + r2 + sTop, rr * 2 + centerX + r1, rr * 2 + centerY + r2 + sTop, ANGLE1 + 120 + ANGLE2 + ANGLE3, ANGLE4, false, paint);
        } else {
            RectF rect = new RectF(centerX + r1 - 10, centerY + r2 + sTop - 10, rr * 2 + centerX + r1 + 10, rr * 2 + centerY + r2 + sTop + 10);
            canvas.drawArc(rect, 120, 360, false, paint);
            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawArc(new RectF(centerX + r1, centerY + r2 + sTop, rr * 2 + centerX + r1, rr * 2 + centerY + r2 + sTop), 120, 360, false, paint);

            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.parseColor("#57f461"));
            canvas.drawArc(new RectF(centerX + r1 + 10, sTop + centerY + r2 + 10, rr * 2 + centerX + r1 - 10, rr * 2 + centerY + r2 + sTop - 10), 120, 360, false, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(colors[0]);
            canvas.drawArc(new RectF(centerX + r1, centerY + r2 + sTop, rr * 2 + centerX + r1, rr * 2 + centerY + r2 + sTop), 120, ANGLE1, false, paint);
            paint.setColor(colors[1]);
            canvas.drawArc(new RectF(centerX + r1, centerY + r2 + sTop, rr * 2 + centerX + r1, rr * 2 + centerY + r2 + sTop), 120 + ANGLE1, ANGLE2, false, paint);
            paint.setColor(colors[2]);
            canvas.drawArc(new RectF(centerX + r1, centerY + r2 + sTop, rr * 2 + centerX + r1, rr * 2 + centerY + r2 + sTop), 120 + ANGLE1 + ANGLE2, ANGLE3, false, paint);
            paint.setColor(colors[3]);
            canvas.drawArc(new RectF(centerX + r1, centerY + r2 + sTop, rr * 2 + centerX + r1, rr * 2 + centerY + r2 + sTop), 120 + ANGLE1 + ANGLE2 + ANGLE3, ANGLE4, false, paint);
        }

        // 圆的横向半径，centerX 此时仍为圆的左边界
        float halfW = (eTop - centerX) / 2;
        //三角
        int strx0, stry0;       //圆点
        // halfW equals rr, and θ = angle − 120 + OFFSET_ANGLE = angle − 180, so halfW − rr·cos θ
        // equals rr + rr·cos angle. The point therefore lands exactly on the arc at the animated
        // angle, in Android's clockwise degrees. Example: angle 120 gives cos −0.5, which puts the
        // point at centerX + 0.5·rr, the start of the first segment.
        float strx1, stry1, strx2, stry2;       //尖点
        //圆点
        strx0 = (int) (halfW - rr * Math.cos(Math.toRadians(curValue.angle - 120 + OFFSET_ANGLE)) + centerX);

        // centerY is reused here as the vertical radius (rr), and sBottom (equal to sTop) is added
        // back, giving sTop + rr + rr·sin angle.
        centerY = (eBottom - sBottom) / 2;
        stry0 = (int) (centerY - rr * Math.sin(Math.toRadians(curValue.angle - 120 + OFFSET_ANGLE)) + sBottom);

        //尖点
        strx1 = (float) (strx0 + triangle * Math.cos(Math.toRadians(curValue.angle - 120 + OFFSET_ANGLE + tangle / 2)));
        // Direction θ points from the ring toward the centre, so both base corners lie triangle
        // pixels inward at θ ± tangle/2, and the apex touches the ring.
        stry1 = (float) (stry0 + triangle * Math.sin(Math.toRadians(curValue.angle - 120 + OFFSET_ANGLE + tangle / 2)));

        //尖点
        strx2 = (float) (strx0 + triangle * Math.cos(Math.toRadians(curValue.angle - 120 + OFFSET_ANGLE - tangle / 2)));
        stry2 = (float) (stry0 + triangle * Math.sin(Math.toRadians(curValue.angle - 120 + OFFSET_ANGLE - tangle / 2)));

        // The path runs from the apex to the two base corners, and close joins them into a filled
        // white triangle.
        Path path = new Path();
        path.moveTo(strx0, stry0);// 此点为多边形的起点
        path.lineTo(strx1, stry1);
        path.lineTo(strx2, stry2);
        path.close(); // 使这些点构成封闭的多边形
        paint.reset();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        canvas.drawPath(path, paint);


        paint.reset();
        paint.setTextSize(fontSize);
        // 设置颜色
        int tColor = getCurrentColor(curValue.txtValue, curValue.fraction);
        // Alpha follows the animation fraction, so the reading fades in while the pointer moves;
        // with curValue.fraction at 0 the text is invisible.
        paint.setColor(tColor);

        paint.setTextAlign(Paint.Align.CENTER);
        // 加粗效果
        paint.setFakeBoldText(true);
        // Rounds to one decimal with the default locale, e.g. 5.66 shows as 5.7.
        String sugar = String.format("%.1f", curValue.txtValue);
        paint.getTextBounds(sugar, 0, sugar.length(), txtBound);

        // centerY is rr at this point, so this baseline puts the large text's visual centre 10dp
        // above the circle's centre; subtracting (descent + ascent)/2 turns a centre line into a
        // baseline.
        float nameY = centerY + sTop - dp10 - (paint.getFontMetrics().descent + paint.getFontMetrics().ascent) / 2;
        // Computed while the paint still holds the large font, so the caption's baseline sits the
        // large text's half-height plus 10dp below the reading's baseline.
        float typeY = nameY + dp10 - (paint.getFontMetrics().descent + paint.getFontMetrics().ascent) / 2;

        canvas.drawText(sugar, halfW + centerX, nameY, paint);

        paint.reset();
        paint.setTextSize(fontSizeType);
        int tColor1 = getCurrentColor(curValue.txtValue, curValue.fraction);
        paint.setColor(tColor1);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(typeText, halfW + centerX, typeY, paint);

    }

    /**
     * Chooses the colour from the band txtValue falls in: below 4.4 gives colors[0], 4.4 to 7
     * gives colors[1], above 7 up to 11 gives colors[2], and above 11 gives colors[3]. Alpha is
     * (int)(fraction·255); for example, 5.6 at fraction 0.5 gives colors[1] at alpha 127.
     */
    public int getCurrentColor(float txtValue, float fraction) {
        int color = colors[0];
        if (txtValue <= VALUE1) {
            color = colors[0];
        } else if (txtValue > VALUE1 && txtValue < VALUE2) {
            color = colors[0];
        } else if (txtValue >= VALUE2 && txtValue <= VALUE3) {
            color = colors[1];
        } else if (txtValue > VALUE3 && txtValue <= VALUE4) {
            color = colors[2];
        } else if (txtValue > VALUE2 && txtValue <= VALUE3) {
            color = colors[3];
        } else {
            color = colors[3];
        }

        // 设置渐变
        return ColorUtils.setAlphaComponent(color, (int) (fraction * 255));
    }

    /**
     * Builds a fresh animator on each call, running from startValue to endValue over 2000 ms. The
     * evaluator interpolates angle and reading linearly with the already-eased fraction, and it
     * stores that fraction so onDraw can fade the text.
     */
    private void startAnimation(CurValue endValue) {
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
                // Cubic ease-out, fast at first and slow at the end; v 0.5 gives 0.875, so most of
                // the sweep is done halfway through.
                return 1 - (1 - v) * (1 - v) * (1 - v);
            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The evaluator returns a new object each frame, so swapping the reference is
                // enough; invalidate schedules onDraw with the new value.
                curValue = (CurValue) animation.getAnimatedValue();
                invalidate();
            }
        });
        //开始动画
        animator.start();
    }

    /**
     * 对外提供setValue（value）方法来进行调用，通过value转换比例成角度并开始动画。
     *
     * @param value    当前值
     * @param typeText 数值下方显示的文字
     */
    public void setValue(float value, String typeText) {
        // Maps value onto the gauge piecewise, with each band scaled to its own segment. Example:
        // 5.7 lies in the 4.4–7 band, so calAngle gives (5.7 − 4.4) / 2.6 · 160 + 190 = 270. A
        // value of 0 or less gives 120, exactly 4.4 gives 190, and above 20 gives 480, which is a
        // full turn back to the start.
        float angle;
        this.typeText = typeText;
        if (value <= VALUE1) {
            angle = START_ANGLE;
        } else if (value > VALUE1 && value <= VALUE2) {
            angle = calAngle(value, VALUE1, VALUE2, ANGLE1, START_ANGLE);
        } else if (value > VALUE2 && value <= VALUE3) {
            angle = calAngle(value, VALUE2, VALUE3, ANGLE2, START_ANGLE + ANGLE1);
        } else if (value > VALUE3 && value <= VALUE4) {
            angle = calAngle(value, VALUE3, VALUE4, ANGLE3, START_ANGLE + ANGLE1 + ANGLE2);
        } else if (value > VALUE4 && value <= VALUE5) {
            angle = calAngle(value, VALUE4, VALUE5, ANGLE4, START_ANGLE + ANGLE1 + ANGLE2 + ANGLE3);
        } else {
            angle = START_ANGLE + ANGLE1 + ANGLE2 + ANGLE3 + ANGLE4;
        }
        // The end value keeps the raw reading, so the text counts up from 0 to value while the
        // pointer sweeps.
        startAnimation(new CurValue(angle, value));
    }

    /**
     * 换算角度
     *
     * @param value 当前值
     * @param min   值区间最小值
     * @param max   值区间最大值
     * @param angle 角度区间角度
     * @param inA   角度开始值
     * @return 任一value相对于区间最小值的角度
     */
    private float calAngle(float value, float min, float max, float angle, float inA) {
        // Takes value's position within [min, max] as a fraction, multiplies it by the segment's
        // sweep and adds the segment's start angle; min and max must differ.
        return (value - min) / (max - min) * angle + inA;
    }

    /**
     * 数据封装类，动画时回传的是该类，并通过该类中的角度重新设置View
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
        /**
         * Stays 0 unless the three-argument constructor sets it, and only the evaluator uses that
         * constructor.
         */
        public float fraction = 0;

        public CurValue(float angle, float txtValue, float fraction) {
            this.angle = angle;
            this.txtValue = txtValue;
            this.fraction = fraction;
        }
    }

    private String typeText = "";
}
