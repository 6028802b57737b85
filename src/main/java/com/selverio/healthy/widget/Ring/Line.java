/*
 * Draws every bar against one shared top value, worked out in onDraw as the largest of all days'
 * steps and targets, so the tallest value fills the chart height. showData copies the models into
 * the view's own list and asks for a redraw, and onDraw reads that list each time. A bar that
 * meets a positive target gets the reached paint, and the target line uses only the first day's
 * target.
 */
package com.selverio.healthy.widget.Ring;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.selverio.healthy.bean.LineModel;

import java.util.ArrayList;

/**
 * The weekly step chart: one bar a day (steps against the largest of the steps and the target),
 * the target as a dashed line and the day labels under the bars.
 */
public class Line extends View {

    /**
     * Owned list, refilled by showData; getData returns this live list, so changes made through it
     * show at the next draw.
     */
    private final ArrayList<LineModel> data = new ArrayList<>();
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint reachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint targetPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean animate;

    public Line(Context context) {
        this(context, null);
    }

    public Line(Context context, AttributeSet attrs) {
        super(context, attrs);
        barPaint.setColor(Color.parseColor("#9BD7F7"));
        reachedPaint.setColor(Color.parseColor("#30CF64"));
        targetPaint.setColor(Color.parseColor("#FF8F52"));
        targetPaint.setStrokeWidth(2);
        textPaint.setColor(Color.DKGRAY);
        // 12sp converted to pixels, so the labels follow the user's font scale.
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** Shows the days; animate is kept for the next drawing. */
    public void showData(ArrayList<LineModel> models, boolean animate) {
        data.clear();
        if (models != null) {
            data.addAll(models);
        }
        this.animate = animate;
        invalidate();
    }

    public ArrayList<LineModel> getData() {
        return data;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data.isEmpty()) {
            return;
        }
        // Days with 3000, 8000 and 5000 steps and a target of 6000 give top 8000: the 8000 bar
        // fills the height and the 3000 bar is 3/8 of it.
        int top = 0;
        for (LineModel m : data) {
            top = Math.max(top, Math.max(m.current, m.target));
        }
        // With all values zero, a top of 1 avoids dividing by zero below, and every bar has zero
        // height.
        if (top <= 0) {
            top = 1;
        }
        float w = getWidth();
        // The bottom 40 pixels are left for the labels, whose baseline sits 8 pixels above the
        // view's bottom.
        float h = getHeight() - 40;
        // Each day gets an equal share of the width, and its bar is half that share wide, centred
        // in it.
        float slot = w / data.size();
        for (int i = 0; i < data.size(); i++) {
            LineModel m = data.get(i);
            // h is a float, so fractions are kept: h 200, current 3000 and top 8000 give a 75
            // pixel bar.
            float barH = h * m.current / top;
            float cx = slot * i + slot / 2;
            canvas.drawRect(cx - slot / 4, h - barH, cx + slot / 4, h,
                    m.target > 0 && m.current >= m.target ? reachedPaint : barPaint);
            if (m.label != null) {
                canvas.drawText(m.label, cx, getHeight() - 8, textPaint);
            }
        }
        // Only the first day's target is drawn as a line; the other days' targets count toward top
        // but get no line.
        int target = data.get(0).target;
        if (target > 0) {
            float y = h - h * target / top;
            // Dashes 10 pixels long every 20 pixels, with the last one cut at the right edge by
            // Math.min.
            for (float x = 0; x < w; x += 20) {
                canvas.drawLine(x, y, Math.min(w, x + 10), y, targetPaint);
            }
        }
    }
}
