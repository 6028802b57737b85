/*
 * Holds one axis's settings for LineChartView: the values, at which it draws labels and grid
 * lines, and the line and text colours. Each setter returns the axis, so calls can be chained.
 */
package com.selverio.healthy.widget.chart.model;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/** An axis: its labelled values, grid lines and text colour. */
public class ChartAxis {

    /**
     * A null list in the constructor keeps this empty list. A non-null list is kept as the same
     * object, so later changes to it show in the chart.
     */
    private List<ChartAxisValue> values = new ArrayList<>();
    /**
     * Off by default, so no grid lines are drawn until setHasLines(true) is called.
     */
    private boolean hasLines;
    private boolean hasSeparationLine = true;
    /**
     * The defaults are light grey lines and grey text, with the separation line on and room kept
     * for three label characters.
     */
    private int lineColor = Color.LTGRAY;
    private int textColor = Color.GRAY;
    private int maxLabelChars = 3;

    public ChartAxis(List<ChartAxisValue> values) {
        if (values != null) {
            this.values = values;
        }
    }

    public List<ChartAxisValue> getValues() {
        return values;
    }

    /** Grid lines across the chart at each value. */
    public ChartAxis setHasLines(boolean hasLines) {
        this.hasLines = hasLines;
        return this;
    }

    public boolean hasLines() {
        return hasLines;
    }

    public ChartAxis setLineColor(int lineColor) {
        this.lineColor = lineColor;
        return this;
    }

    public int getLineColor() {
        return lineColor;
    }

    /** A line between the axis labels and the chart. */
    public ChartAxis setHasSeparationLine(boolean hasSeparationLine) {
        this.hasSeparationLine = hasSeparationLine;
        return this;
    }

    public boolean hasSeparationLine() {
        return hasSeparationLine;
    }

    public ChartAxis setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public int getTextColor() {
        return textColor;
    }

    /** The room kept for the labels, in characters. */
    public ChartAxis setMaxLabelChars(int maxLabelChars) {
        this.maxLabelChars = maxLabelChars;
        return this;
    }

    public int getMaxLabelChars() {
        return maxLabelChars;
    }
}
