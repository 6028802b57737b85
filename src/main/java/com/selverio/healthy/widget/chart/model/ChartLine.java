/*
 * Holds one line's points together with its drawing settings. LineChartView walks getValues to
 * build the path and calls getPointColor for each point, which compares the point's y with the
 * point's own bounds or, where those are zero, with the line's. The chart also reads labelCount,
 * which spaces the y-axis labels, and baseValue, the value drawn at the plot's bottom.
 */
package com.selverio.healthy.widget.chart.model;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * A line of points. Points above upperBound are drawn in the high colour, those below lowerBound
 * in the low colour, the others in the line's colour.
 */
public class ChartLine {

    private List<ChartPoint> values = new ArrayList<>();
    private int color = Color.BLUE;
    private int highColor = Color.RED;
    private int lowColor = Color.GREEN;
    private boolean filled;
    /**
     * The radius in pixels before doubling: the chart draws points at twice this value, so 6 gives
     * a 12-pixel radius.
     */
    private int pointRadius = 6;
    /**
     * A value of 1 draws a square; every other value draws a circle.
     */
    private int pointShape;

    /** Labels with the values at the points. */
    public boolean showLabels;
    /** How many labels the line may show. */
    public int labelCount;
    /** The normal range of the line's values. */
    public float upperBound;
    /**
     * A bound of 0 counts as unset, both here and on a point, so neither bound can be set to
     * exactly zero.
     */
    public float lowerBound;
    /** The value the fill goes down to. */
    public float baseValue;

    public ChartLine(List<ChartPoint> values) {
        if (values != null) {
            this.values = values;
        }
    }

    public List<ChartPoint> getValues() {
        return values;
    }

    /**
     * @param highColor points above the upper bound
     * @param color     the line and normal points
     * @param lowColor  points below the lower bound
     */
    public ChartLine setColors(int highColor, int color, int lowColor) {
        this.highColor = highColor;
        this.color = color;
        this.lowColor = lowColor;
        return this;
    }

    public int getColor() {
        return color;
    }

    /** The colour of a point: high, low or normal against the point's or the line's range. */
    public int getPointColor(ChartPoint point) {
        // A point's own bounds win when they are non-zero. With line bounds 70..140, y = 150 is
        // high; if the point has its own upper bound of 180, the same y = 150 is normal.
        float upper = point.upperBound != 0 ? point.upperBound : upperBound;
        float lower = point.lowerBound != 0 ? point.lowerBound : lowerBound;
        // The comparisons are strict, so a value exactly equal to a bound keeps the normal colour.
        if (upper != 0 && point.getY() > upper) {
            return highColor;
        }
        if (lower != 0 && point.getY() < lower) {
            return lowColor;
        }
        return color;
    }

    public ChartLine setFilled(boolean filled) {
        this.filled = filled;
        return this;
    }

    public boolean isFilled() {
        return filled;
    }

    public ChartLine setPointRadius(int pointRadius) {
        this.pointRadius = pointRadius;
        return this;
    }

    public int getPointRadius() {
        return pointRadius;
    }

    /** 0 circle, 1 square. */
    public ChartLine setPointShape(int pointShape) {
        this.pointShape = pointShape;
        return this;
    }

    public int getPointShape() {
        return pointShape;
    }
}
