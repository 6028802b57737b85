/*
 * Keeps a current position plus an origin and a difference to a target. set places the point and
 * clears any move; setTarget re-bases the origin at the current position; update interpolates
 * along the move; finish lands on the target and makes it the new origin. LineChartView's
 * animation calls update with rising fractions and then finish at the end.
 */
package com.selverio.healthy.widget.chart.model;

/**
 * A point of a chart line. It can be given a target: the chart's animation then moves it from
 * where it is to the target.
 */
public class ChartPoint {

    private float x;
    private float y;
    /**
     * The origin and diff fields describe the pending move, while x and y hold the position that
     * gets drawn.
     */
    private float originX;
    private float originY;
    private float diffX;
    private float diffY;

    /** A blood sugar point measured fasting (the page uses the fasting range for it). */
    public boolean fasting;
    /** The normal range of this point, when it differs from its line's. */
    public float upperBound;
    /**
     * A zero bound means the line's bound is used instead, as ChartLine.getPointColor shows.
     */
    public float lowerBound;

    public ChartPoint() {
        set(0, 0);
    }

    public ChartPoint(float x, float y) {
        set(x, y);
    }

    /**
     * Clears any pending move, so after set a call to update leaves the point where it is.
     */
    public ChartPoint set(float x, float y) {
        this.x = x;
        this.y = y;
        this.originX = x;
        this.originY = y;
        this.diffX = 0;
        this.diffY = 0;
        return this;
    }

    /** Where the next animation takes the point. */
    public ChartPoint setTarget(float targetX, float targetY) {
        set(x, y);
        // The origin is the current position, so a target set mid-animation starts from where the
        // point is shown. For a point at (0, 10) with target (0, 30), diffY is 20 and update(0.25)
        // gives y = 15.
        this.diffX = targetX - originX;
        this.diffY = targetY - originY;
        return this;
    }

    /** Moves the point the given fraction (0..1) of the way to its target. */
    public void update(float scale) {
        // The move is linear, and a scale outside 0..1 overshoots the target or stops short of the
        // origin.
        x = originX + diffX * scale;
        y = originY + diffY * scale;
    }

    /** Ends the move at the target. */
    public void finish() {
        set(originX + diffX, originY + diffY);
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    @Override
    public String toString() {
        return "ChartPoint[" + x + ", " + y + "]";
    }
}
