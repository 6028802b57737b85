/*
 * A plain record of one chart day, built through create and drawn as one bar by the Line view.
 */
package com.selverio.healthy.bean;

/**
 * One day of the weekly step chart: the day's target, the steps walked and the label (MM-dd).
 */
public class LineModel {

    public int target;
    public int current;
    public String label;

    /**
     * Fills every field without checks, so negative counts or a null label reach the chart as
     * given.
     */
    public static LineModel create(int target, int current, String label) {
        LineModel model = new LineModel();
        model.target = target;
        model.current = current;
        model.label = label;
        return model;
    }
}
