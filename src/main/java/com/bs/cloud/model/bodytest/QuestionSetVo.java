/*
 * Wraps the full list of assessment questions delivered as one set.
 */
package com.bs.cloud.model.bodytest;

import com.bs.cloud.model.BaseVo;

import java.util.List;

/**
 * 体态辨识的题目集合对象
 */

public class QuestionSetVo extends BaseVo {

    public List<QuestionVo> questions;

}
