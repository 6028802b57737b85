package com.base.step.base;

/**
 * Shared step state of the step module: the total count of today that the step sources raise and
 * StepService stores, clears and reports.
 */
public class StepMode {

    /** Today's total step count. */
    public static int CURRENT_SETP = 0;
}
