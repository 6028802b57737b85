/*
 * Pairs a float position on an axis with an optional text label; getLabel falls back to printing
 * the number itself.
 */
package com.selverio.healthy.widget.chart.model;

/** A labelled value on an axis. */
public class ChartAxisValue {

    private float value;
    private String label;

    public ChartAxisValue(float value) {
        this.value = value;
    }

    public float getValue() {
        return value;
    }

    public ChartAxisValue setLabel(String label) {
        this.label = label;
        return this;
    }

    /** The label, or the value when none was set. */
    public String getLabel() {
        if (label != null) {
            return label;
        }
        // Whole numbers lose their fraction, so 3.0 gives "3" while 2.5 gives "2.5".
        return value == (int) value ? String.valueOf((int) value) : String.valueOf(value);
    }
}
