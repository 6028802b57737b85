/*
 * One assessment question with its content, questionType, sex and fileId fields, and a nested list
 * of OptionVo choices.
 */
package com.bs.cloud.model.bodytest;

import com.bs.cloud.model.BaseVo;

import java.util.List;

/**
 * 体态辨识的题目对象
 */

public class QuestionVo extends BaseVo {

    public String question;
    public int questionId;
    public String questionContent;
    public int fileId;
    public int questionType;
    public int sex;
    public List<OptionVo> options;


}
