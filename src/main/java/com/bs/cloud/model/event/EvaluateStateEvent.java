/*
 * Carries an addEvaluationFlag string fixed at construction; the no-argument constructor leaves it
 * null, and no setter exists.
 */
package com.bs.cloud.model.event;

/**
 * <p>
 * 药品器械商城订单列表状态改变
 */
public class EvaluateStateEvent {
    public EvaluateStateEvent() {

    }

    public EvaluateStateEvent(String addEvaluationFlag) {
        this.addEvaluationFlag = addEvaluationFlag;
    }

    private String addEvaluationFlag;

    public String getAddEvaluationFlag() {
        return addEvaluationFlag;
    }
}
