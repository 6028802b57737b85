/*
 * Draws a fetal monitoring strip with the heart-rate trace in the top 65% of the view and the toco
 * trace in the bottom 30%, scaled so the newest 240 samples fill the width. addBeat, addSelfBeat,
 * addTocoReset, setDataList and clear each change the lists under the view's monitor and then call
 * postInvalidate, so callers need not be on the UI thread. onDraw holds the same monitor while it
 * reads the lists. Marks are stored as sample indexes and drawn at the matching x.
 */
package com.taltavel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The fetal monitoring chart: the heart rate curve (50-210 bpm) over the contraction curve
 * (0-100), the newest samples on the right, with marks where the user counted a movement or
 * reset the toco. Samples may be added from any thread.
 */
public class FhrView extends View {

    private static final int FHR_MIN = 50;
    private static final int FHR_MAX = 210;
    /**
     * Each sample gets getWidth()/240 pixels; a 720 px view gives 3 px per sample.
     */
    private static final int VISIBLE_SAMPLES = 240;

    private LinkedList<Listener.TimeData> dataList = new LinkedList<>();
    private final List<Integer> selfBeats = new ArrayList<>();
    private final List<Integer> tocoResets = new ArrayList<>();
    private final Paint fhrPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint tocoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint();
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FhrView(Context context) {
        super(context);
        init();
    }

    public FhrView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        fhrPaint.setColor(Color.RED);
        fhrPaint.setStrokeWidth(1.5f * density);
        tocoPaint.setColor(Color.BLUE);
        tocoPaint.setStrokeWidth(1.5f * density);
        gridPaint.setColor(0xFFDDDDDD);
        markPaint.setColor(0xFF2E7D32);
    }

    public void setDataList(LinkedList<Listener.TimeData> list) {
        synchronized (this) {
            // A null list becomes an empty one so onDraw can always call size(). The caller's list
            // itself is kept, so later changes to it show at the next draw.
            dataList = list == null ? new LinkedList<Listener.TimeData>() : list;
        }
        postInvalidate();
    }

    public List<Listener.TimeData> getDataList() {
        return dataList;
    }

    public void addBeat(Listener.TimeData data) {
        synchronized (this) {
            dataList.add(data);
        }
        postInvalidate();
    }

    /** Marks a movement the user counted at the newest sample. */
    public void addSelfBeat() {
        synchronized (this) {
            // The stored index equals the sample count, so the mark is drawn one step right of the
            // newest sample, at the x the next sample will take.
            selfBeats.add(dataList.size());
        }
        postInvalidate();
    }

    /** Marks a toco reset at the newest sample. */
    public void addTocoReset() {
        synchronized (this) {
            tocoResets.add(dataList.size());
        }
        postInvalidate();
    }

    public void clear() {
        synchronized (this) {
            // The marks are cleared with the samples because their indexes point into this list.
            dataList.clear();
            selfBeats.clear();
            tocoResets.clear();
        }
        postInvalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        float fhrHeight = h * 0.65f;
        float tocoTop = h * 0.7f;
        float tocoHeight = h - tocoTop;
        for (int bpm = FHR_MIN; bpm <= FHR_MAX; bpm += 20) {
            // Grid lines fall every 20 bpm: y is 0 at 210 and fhrHeight at 50, so 130 bpm lands
            // halfway, (210-130)/160 = 0.5.
            float y = fhrHeight * (FHR_MAX - bpm) / (FHR_MAX - FHR_MIN);
            canvas.drawLine(0, y, w, y, gridPaint);
        }
        canvas.drawLine(0, tocoTop, w, tocoTop, gridPaint);
        int size = dataList.size();
        // Only the newest 240 samples are drawn: with 300 samples first is 60, and sample 60 sits
        // at x = 0.
        int first = Math.max(0, size - VISIBLE_SAMPLES);
        float step = w / VISIBLE_SAMPLES;
        float lastFx = -1, lastFy = 0, lastTx = -1, lastTy = 0;
        for (int i = first; i < size; i++) {
            Listener.TimeData d = dataList.get(i);
            float x = (i - first) * step;
            // An out-of-range heart rate breaks the trace, because lastFx = -1 stops the next
            // valid point from joining across the gap.
            if (d.heartRate >= FHR_MIN && d.heartRate <= FHR_MAX) {
                float y = fhrHeight * (FHR_MAX - d.heartRate) / (FHR_MAX - FHR_MIN);
                if (lastFx >= 0) {
                    canvas.drawLine(lastFx, lastFy, x, y, fhrPaint);
                }
                lastFx = x;
                lastFy = y;
            } else {
                lastFx = -1;
            }
            // An out-of-range toco value is only skipped, so unlike the heart-rate trace the line
            // joins the valid points on either side of it.
            if (d.tocoWave >= 0 && d.tocoWave <= 100) {
                // A value of 100 maps to tocoTop and 0 to the view's bottom; 50 sits halfway down
                // the band.
                float y = tocoTop + tocoHeight * (100 - d.tocoWave) / 100f;
                if (lastTx >= 0) {
                    canvas.drawLine(lastTx, lastTy, x, y, tocoPaint);
                }
                lastTx = x;
                lastTy = y;
            }
        }
        float r = 3 * getResources().getDisplayMetrics().density;
        for (int index : selfBeats) {
            // Marks older than the window are skipped; an index never exceeds size, so the largest
            // x is (240)*step = w.
            if (index >= first) {
                canvas.drawCircle((index - first) * step, fhrHeight + r * 2, r, markPaint);
            }
        }
        for (int index : tocoResets) {
            if (index >= first) {
                float x = (index - first) * step;
                canvas.drawLine(x, tocoTop, x, h, markPaint);
            }
        }
    }
}
