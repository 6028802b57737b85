package com.base.step.callback;

/**
 * Called by a step source each time the count changes.
 */
public interface StepCallBack {

    /**
     * @param step today's total step count (not the steps of this call)
     */
    void Step(int step);
}
