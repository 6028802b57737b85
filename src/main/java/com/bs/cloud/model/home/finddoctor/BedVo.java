/*
 * Overall bed availability: total and empty bed counts plus the per-department list.
 */
package com.bs.cloud.model.home.finddoctor;

import com.bs.cloud.model.BaseVo;

import java.util.List;

/**
 * 功能描述：挂床实体
 */
public class BedVo extends BaseVo {

    public int totalBeds; //总床位数量
    public int emptyBeds; //剩余床位数量
    public List<BedDeptVo> deptList;//科室列表

}
