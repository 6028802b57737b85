/*
 * Groups the chart's lines with optional x and y axes. LineChartView reads this object on every
 * draw, and an axis left null is not drawn at all.
 */
package com.selverio.healthy.widget.chart.model;

import java.util.ArrayList;
import java.util.List;

/** The lines of a line chart and its two axes. */
public class ChartData {

    /**
     * As in ChartAxis, a null list keeps this empty list, and a given list is kept by reference,
     * not copied.
     */
    private List<ChartLine> lines = new ArrayList<>();
    private ChartAxis axisX;
    private ChartAxis axisY;

    public ChartData(List<ChartLine> lines) {
        if (lines != null) {
            this.lines = lines;
        }
    }

    public List<ChartLine> getLines() {
        return lines;
    }

    public ChartData setAxisX(ChartAxis axisX) {
        this.axisX = axisX;
        return this;
    }

    public ChartAxis getAxisX() {
        return axisX;
    }

    public ChartData setAxisY(ChartAxis axisY) {
        this.axisY = axisY;
        return this;
    }

    public ChartAxis getAxisY() {
        return axisY;
    }
}
