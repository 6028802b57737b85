/*
 * Pairs one recheck item name with its content, both as strings.
 */
package com.bs.cloud.model.healthrecord;

import com.bs.cloud.model.BaseVo;

/**
 * 体检复查检测明细项目
 */
public class PhyResultVo extends BaseVo {

    public String project,content;

}
