/*
 * Draws ChartData as a line chart. setLineChartData stores the data and, when viewport calculation
 * is on, fits both viewports to the points' bounds. onDraw maps x through the current viewport,
 * and y between each line's base value and the viewport top, into a plot area inset from the
 * view's edges. It then draws the y-axis labels, the x-axis labels and grid lines, and each line's
 * path with its coloured points. zoomTo narrows the current viewport inside the maximum one, and
 * setAnimationDuration drives every point's pending move through ChartPoint.update and finish.
 */
package com.selverio.healthy.widget.chart.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.selverio.healthy.widget.chart.gesture.ZoomType;
import com.selverio.healthy.widget.chart.model.ChartAxis;
import com.selverio.healthy.widget.chart.model.ChartAxisValue;
import com.selverio.healthy.widget.chart.model.ChartData;
import com.selverio.healthy.widget.chart.model.ChartLine;
import com.selverio.healthy.widget.chart.model.ChartPoint;
import com.selverio.healthy.widget.chart.model.Viewport;

/**
 * A line chart: keeps its ChartData and draws, inside the current viewport, the axes' grid lines
 * and labels and each line with its points (coloured by the line's range). Zooming shows a
 * narrower part of the maximum viewport; setAnimationDuration moves the points to their targets.
 */
public class LineChartView extends View {

    /**
     * Kept by reference, so onDraw and the animation read and move the very points the caller
     * passed in.
     */
    private ChartData data;
    /**
     * maximumViewport bounds zooming; currentViewport is what gets drawn. Both are final and
     * changed in place, so the objects the getters return stay live, and editing them directly
     * skips invalidate.
     */
    private final Viewport maximumViewport = new Viewport();
    private final Viewport currentViewport = new Viewport();
    /**
     * When false, setLineChartData keeps whatever viewports were set before.
     */
    private boolean viewportCalculationEnabled = true;
    private boolean scrollEnabled = true;
    private boolean zoomEnabled = true;
    private boolean valueSelectionEnabled;
    private ZoomType zoomType = ZoomType.HORIZONTAL_AND_VERTICAL;
    /**
     * The highest zoomLevel zoomTo accepts; setMaxZoom never lets it drop below 1.
     */
    private float maxZoom = 20f;
    /**
     * Only one animator is kept, because setAnimationDuration cancels the previous one before
     * starting another.
     */
    private ValueAnimator animator;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChartView(Context context) {
        this(context, null);
    }

    public LineChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(3);
        fillPaint.setStyle(Paint.Style.FILL);
        // The label text size is 12 scaled pixels, so it follows the user's font-size setting.
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    /** Sets the data; with viewport calculation on, the viewports are fitted to the points. */
    public void setLineChartData(ChartData data) {
        this.data = data;
        if (viewportCalculationEnabled) {
            calculateViewport();
        }
        invalidate();
    }

    public ChartData getLineChartData() {
        return data;
    }

    /**
     * Scans every point of every line for the smallest and largest x and y. The first point seeds
     * all four sides, so no sentinel values are needed. With no points at all, both viewports
     * become (0, 0, 0, 0).
     */
    private void calculateViewport() {
        if (data == null) {
            return;
        }
        boolean first = true;
        Viewport v = new Viewport();
        for (ChartLine line : data.getLines()) {
            for (ChartPoint p : line.getValues()) {
                if (first) {
                    v.left = v.right = p.getX();
                    v.top = v.bottom = p.getY();
                    first = false;
                } else {
                    v.left = Math.min(v.left, p.getX());
                    v.right = Math.max(v.right, p.getX());
                    v.bottom = Math.min(v.bottom, p.getY());
                    v.top = Math.max(v.top, p.getY());
                }
            }
        }
        // Both viewports are reset here, so any zoom is lost when new data arrives.
        maximumViewport.set(v);
        currentViewport.set(v);
    }

    public void setViewportCalculationEnabled(boolean enabled) {
        viewportCalculationEnabled = enabled;
    }

    public void setScrollEnabled(boolean enabled) {
        scrollEnabled = enabled;
    }

    public boolean isScrollEnabled() {
        return scrollEnabled;
    }

    public void setZoomEnabled(boolean enabled) {
        zoomEnabled = enabled;
    }

    public boolean isZoomEnabled() {
        return zoomEnabled;
    }

    public void setZoomType(ZoomType zoomType) {
        this.zoomType = zoomType;
    }

    public ZoomType getZoomType() {
        return zoomType;
    }

    public void setValueSelectionEnabled(boolean enabled) {
        valueSelectionEnabled = enabled;
    }

    public boolean isValueSelectionEnabled() {
        return valueSelectionEnabled;
    }

    public Viewport getMaximumViewport() {
        return maximumViewport;
    }

    public void setMaximumViewport(Viewport v) {
        // Copies the values of v, which must not be null.
        maximumViewport.set(v);
        invalidate();
    }

    public Viewport getCurrentViewport() {
        return currentViewport;
    }

    public void setCurrentViewport(Viewport v) {
        // Copies the values of v, which must not be null, and redraws.
        currentViewport.set(v);
        invalidate();
    }

    public void setMaxZoom(float maxZoom) {
        // Values below 1 become 1, so zooming can never show more than the maximum viewport.
        this.maxZoom = Math.max(1f, maxZoom);
    }

    public float getMaxZoom() {
        return maxZoom;
    }

    /**
     * Shows the part of the maximum viewport that is 1/zoomLevel of it (in the zoom type's
     * directions), centred on (x, y) as far as the maximum viewport allows.
     */
    public void zoomTo(float x, float y, float zoomLevel) {
        // zoomLevel is first clamped into the range 1..maxZoom.
        float zoom = Math.max(1f, Math.min(maxZoom, zoomLevel));
        Viewport v = new Viewport(maximumViewport);
        if (zoomType != ZoomType.VERTICAL) {
            float w = maximumViewport.width() / zoom;
            // Example: for a maximum x range of 0..100, zoom 4 gives w = 25. A centre of x = 10
            // would start at -2.5 and is clamped to 0; x = 90 would start at 77.5 and is clamped
            // to 75. Either way the window stays inside the maximum viewport.
            v.left = clamp(x - w / 2, maximumViewport.left, maximumViewport.right - w);
            v.right = v.left + w;
        }
        // HORIZONTAL_AND_VERTICAL passes both checks, so it narrows both directions.
        if (zoomType != ZoomType.HORIZONTAL) {
            float h = maximumViewport.height() / zoom;
            v.bottom = clamp(y - h / 2, maximumViewport.bottom, maximumViewport.top - h);
            v.top = v.bottom + h;
        }
        setCurrentViewport(v);
    }

    /**
     * When min is greater than max, the result is min.
     */
    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    /** Moves every point to its target over the duration. */
    public void setAnimationDuration(int duration) {
        // Cancelling also fires the old animator's end listener, so its points are first finished
        // at their targets. Callers set new targets with ChartPoint.setTarget before calling this
        // method.
        if (animator != null) {
            animator.cancel();
        }
        // Runs from 0 to 1 with the default interpolator and starts at once.
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float scale = (Float) animation.getAnimatedValue();
                forEachPoint(scale, false);
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The end pass calls finish, so the points rest exactly at their targets, which
                // then become the origins for the next setTarget.
                forEachPoint(1f, true);
                invalidate();
            }
        });
        animator.start();
    }

    /**
     * The finish flag chooses between ChartPoint.finish and update(scale) for every point of every
     * line; with null data nothing happens.
     */
    private void forEachPoint(float scale, boolean finish) {
        if (data == null) {
            return;
        }
        for (ChartLine line : data.getLines()) {
            for (ChartPoint p : line.getValues()) {
                if (finish) {
                    p.finish();
                } else {
                    p.update(scale);
                }
            }
        }
    }

    private float toX(float x, float left, float width) {
        // A zero-width viewport uses a range of 1 to avoid dividing by zero. Example: with
        // viewport x 0..10, a left edge at 96 px and a width of 600 px, x = 5 lands at 96 + 0.5 *
        // 600 = 396 px.
        float range = currentViewport.width() == 0 ? 1 : currentViewport.width();
        return left + (x - currentViewport.left) / range * width;
    }

    /** A value of a line, between the line's base value (the plot's bottom) and the viewport's top. */
    private float toY(float y, float base, float top, float height) {
        // The line's baseValue stands in for the viewport bottom, so currentViewport.bottom plays
        // no part in y. Example: with base 0, viewport top 200, plot top at 36 px and height 400
        // px, y = 50 lands at 36 + 400 - 0.25 * 400 = 336 px. Values below the base fall beneath
        // the plot.
        float range = currentViewport.top == base ? 1 : currentViewport.top - base;
        return top + height - (y - base) / range * height;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) {
            return;
        }
        // The plot area is inset 32 dp on the left for the y labels, 12 dp at the top, 16 dp on
        // the right and 24 dp at the bottom for the x labels. Width and height never drop below 1
        // px.
        float d = getResources().getDisplayMetrics().density;
        float left = 32 * d, top = 12 * d;
        float width = Math.max(1, getWidth() - left - 16 * d);
        float height = Math.max(1, getHeight() - top - 24 * d);
        ChartAxis axisY = data.getAxisY();
        if (axisY != null) {
            gridPaint.setColor(axisY.getLineColor());
            textPaint.setColor(axisY.getTextColor());
            // The values are label slots: label i of the lines' labelCount sits at i/(labelCount-1) of the height.
            int slots = data.getLines().isEmpty() ? axisY.getValues().size() : data.getLines().get(0).labelCount;
            textPaint.setTextAlign(Paint.Align.LEFT);
            for (ChartAxisValue value : axisY.getValues()) {
                // y-axis values are slot indexes, not chart values, and they do not follow the
                // viewport: with labelCount 5, value 2 sits halfway up the plot. slots - 1 is
                // floored at 1, so one or zero slots cause no division by zero.
                float y = top + height - value.getValue() / Math.max(1, slots - 1) * height;
                if (axisY.hasLines()) {
                    canvas.drawLine(left, y, left + width, y, gridPaint);
                }
                // Labels start 4 px from the view's left edge, with their baseline on the grid
                // line.
                canvas.drawText(value.getLabel(), 4, y, textPaint);
            }
        }
        ChartAxis axisX = data.getAxisX();
        if (axisX != null) {
            gridPaint.setColor(axisX.getLineColor());
            textPaint.setColor(axisX.getTextColor());
            textPaint.setTextAlign(Paint.Align.CENTER);
            for (ChartAxisValue value : axisX.getValues()) {
                float x = toX(value.getValue(), left, width);
                // Values outside the current viewport map beyond the plot and are skipped, both
                // label and grid line.
                if (x < left || x > left + width) {
                    continue;
                }
                if (axisX.hasLines()) {
                    canvas.drawLine(x, top, x, top + height, gridPaint);
                }
                // x labels sit 6 dp above the view's bottom edge, centred under their value.
                canvas.drawText(value.getLabel(), x, getHeight() - 6 * d, textPaint);
            }
        }
        for (ChartLine line : data.getLines()) {
            Path path = new Path();
            boolean first = true;
            // The path runs through every point in list order, including points outside the
            // viewport, so segments entering and leaving the plot are kept.
            for (ChartPoint p : line.getValues()) {
                float x = toX(p.getX(), left, width);
                float y = toY(p.getY(), line.baseValue, top, height);
                if (first) {
                    path.moveTo(x, y);
                    first = false;
                } else {
                    path.lineTo(x, y);
                }
            }
            linePaint.setColor(line.getColor());
            canvas.save();
            // The clip trims only the left and right of the plot; it spans the full view height,
            // so values above the viewport top still show. save and restore limit the clip to this
            // one path.
            canvas.clipRect(left, 0, left + width, getHeight());
            canvas.drawPath(path, linePaint);
            canvas.restore();
            for (ChartPoint p : line.getValues()) {
                float x = toX(p.getX(), left, width);
                float y = toY(p.getY(), line.baseValue, top, height);
                // Points are skipped only when they fall outside horizontally, unlike the path,
                // which is clipped.
                if (x < left || x > left + width) {
                    continue;
                }
                pointPaint.setColor(line.getPointColor(p));
                // Points are drawn at twice the line's radius.
                float r = line.getPointRadius() * 2;
                if (line.getPointShape() == 1) {
                    canvas.drawRect(x - r, y - r, x + r, y + r, pointPaint);
                } else {
                    canvas.drawCircle(x, y, r, pointPaint);
                }
                if (line.showLabels) {
                    // The label shares textPaint, so it takes the size and alignment the axis
                    // drawing left behind (centred after the x axis). It is drawn r + 4 px above
                    // the point.
                    textPaint.setColor(line.getPointColor(p));
                    // Uses the same formatting as ChartAxisValue.getLabel, so 120.0 shows as
                    // "120".
                    String label = p.getY() == (int) p.getY() ? String.valueOf((int) p.getY()) : String.valueOf(p.getY());
                    canvas.drawText(label, x, y - r - 4, textPaint);
                }
            }
        }
    }
}
