// Stand-in for MPAndroidChart (com.github.mikephil.charting), which is not served: only the members the app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

/**
 * A line chart that keeps its LineData and draws each data set as a polyline with circles at the
 * entries, x labels from the x axis formatter and the min/max of the left axis.
 */
public class LineChart extends View {

    private LineData mData;
    private String mNoDataText = "No chart data available.";
    private final Description mDescription = new Description();
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private boolean mTouchEnabled = true;
    private boolean mDragEnabled = true;
    private boolean mScaleEnabled = true;
    private boolean mPinchZoom = false;
    private boolean mHighlightPerTap = true;
    private boolean mHighlightPerDrag = true;
    private int mAnimationMillis;

    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context) {
        super(context);
        init();
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mLinePaint.setStrokeWidth(3f);
        mTextPaint.setColor(Color.DKGRAY);
        mTextPaint.setTextSize(24f);
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public String getNoDataText() {
        return mNoDataText;
    }

    public Description getDescription() {
        return mDescription;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        mHighlightPerTap = enabled;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        mHighlightPerDrag = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setData(LineData data) {
        mData = data;
        invalidate();
    }

    public LineData getData() {
        return mData;
    }

    /** Removes the data; the chart shows its no-data text again. */
    public void clear() {
        mData = null;
        invalidate();
    }

    /** The lines are drawn at once; the duration is only kept. */
    public void animateX(int durationMillis) {
        mAnimationMillis = durationMillis;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        if (mData == null || mData.getEntryCount() == 0) {
            if (mNoDataText != null) {
                canvas.drawText(mNoDataText, (w - mTextPaint.measureText(mNoDataText)) / 2, h / 2, mTextPaint);
            }
            return;
        }
        float pad = 40f;
        float xMin = mData.getXMin(), xMax = mData.getXMax();
        float yMin = mData.getYMin(), yMax = mData.getYMax();
        float xRange = xMax - xMin == 0 ? 1 : xMax - xMin;
        float yRange = yMax - yMin == 0 ? 1 : yMax - yMin;
        float plotW = Math.max(1, w - 2 * pad);
        float plotH = Math.max(1, h - 2 * pad);
        for (ILineDataSet set : mData.getDataSets()) {
            float lastX = 0, lastY = 0;
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float px = pad + (e.getX() - xMin) / xRange * plotW;
                float py = pad + plotH - (e.getY() - yMin) / yRange * plotH;
                if (i > 0) {
                    mLinePaint.setColor(set.getColor());
                    canvas.drawLine(lastX, lastY, px, py, mLinePaint);
                }
                mLinePaint.setColor(set.getCircleColor());
                canvas.drawCircle(px, py, set.getCircleRadius(), mLinePaint);
                lastX = px;
                lastY = py;
            }
        }
        if (mXAxis.isEnabled()) {
            float step = mXAxis.getGranularity() > 0 ? mXAxis.getGranularity() : 1f;
            for (float x = xMin; x <= xMax; x += step) {
                String label = mXAxis.getValueFormatter().getFormattedValue(x, mXAxis);
                float px = pad + (x - xMin) / xRange * plotW;
                canvas.drawText(label, px, h - 8, mTextPaint);
            }
        }
        if (mAxisLeft.isEnabled()) {
            canvas.drawText(String.valueOf(yMax), 0, pad, mTextPaint);
            canvas.drawText(String.valueOf(yMin), 0, pad + plotH, mTextPaint);
        }
        if (mDescription.isEnabled() && mDescription.getText() != null) {
            canvas.drawText(mDescription.getText(), w - mTextPaint.measureText(mDescription.getText()), h - 8, mTextPaint);
        }
    }
}
