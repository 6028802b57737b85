/*
 * A plain rectangle in chart values with y growing upwards, so top lies above bottom.
 * LineChartView keeps two of these and copies new values into them with set. No ordering of the
 * sides is enforced, so width and height can come out zero or negative.
 */
package com.selverio.healthy.widget.chart.model;

/** The part of the chart's value space that is shown: x from left to right, y from bottom to top. */
public class Viewport {

    public float left;
    public float top;
    public float right;
    public float bottom;

    public Viewport() {
    }

    public Viewport(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /**
     * A null source leaves all four sides at 0.
     */
    public Viewport(Viewport v) {
        if (v != null) {
            set(v);
        }
    }

    /**
     * v must not be null; only its field values are copied, not the object itself.
     */
    public void set(Viewport v) {
        left = v.left;
        top = v.top;
        right = v.right;
        bottom = v.bottom;
    }

    public float width() {
        return right - left;
    }

    public float height() {
        return top - bottom;
    }

    @Override
    public String toString() {
        return "Viewport(" + left + ", " + top + ", " + right + ", " + bottom + ")";
    }
}
