/*
 * Holds a state and a score for one fileId in the assessment's syndrome evaluation.
 */
package com.bs.cloud.model.bodytest;

import com.bs.cloud.model.BaseVo;

/**
 * 体态辨识 中医辨证对象
 */

public class ScoreVo extends BaseVo {

    public int state;
    public int fileId;
    public int score;
}
