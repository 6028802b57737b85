/*
 * Selects which directions LineChartView.zoomTo narrows: x only, y only, or both.
 */
package com.selverio.healthy.widget.chart.gesture;

/** The directions a chart zooms in. */
public enum ZoomType {
    HORIZONTAL, VERTICAL, HORIZONTAL_AND_VERTICAL
}
