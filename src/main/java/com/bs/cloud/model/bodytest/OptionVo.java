/*
 * One selectable option of an assessment question, with its text, score and display order.
 */
package com.bs.cloud.model.bodytest;

import com.bs.cloud.model.BaseVo;

/**
 * 体态辨识的题目选项对象
 */

public class OptionVo extends BaseVo {

    public int optionId;
    public String optionContent;
    public String option;
    public int score;
    public int order;
}
