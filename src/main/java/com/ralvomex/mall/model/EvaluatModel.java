/*
 * Plain record of one buyer's evaluation whose getters only return the public fields, which
 * callers may also set directly.
 */
package com.ralvomex.mall.model;

import java.io.Serializable;

/**
 * One buyer's evaluation of a goods item: who, when, the stars (1-5) and the text.
 */
public class EvaluatModel implements Serializable {
    public String buyerName;
    public String buyerAvatar;
    public String evaluationTime;
    /**
     * A bare int: nothing here holds it within the 1 to 5 star range, so a view reading it gets
     * whatever the data held.
     */
    public int evaluationLevel;
    public String evaluationInfo;

    public String getBuyerName() {
        return buyerName;
    }

    public String getBuyerAvatar() {
        return buyerAvatar;
    }

    public String getEvaluationTime() {
        return evaluationTime;
    }

    public int getEvaluationLevel() {
        return evaluationLevel;
    }

    public String getEvaluationInfo() {
        return evaluationInfo;
    }
}
