/*
 * One answer in the body-type assessment: the question, the chosen option, its score and a fileId.
 */
package com.bs.cloud.model.bodytest;

import com.bs.cloud.model.BaseVo;

/**
 * 体态辨识回答的对象
 */

public class AnswerVo extends BaseVo {

    public int fileId;
    public int qustionId;
    public int optionId;
    public int score;

}
