/*
 * Bed availability for one department, with total and empty counts. The details breakdown starts
 * as an empty list rather than null.
 */
package com.bs.cloud.model.home.finddoctor;

import com.bs.cloud.model.BaseVo;

import java.util.ArrayList;
import java.util.List;

public class BedDeptVo extends BaseVo {

    public String localDeptId;//院内科室ID
    public String localDeptName;//院内科室名称
    public int deptEmptyBeds;//科室剩余病床数量
    public int deptTotalBeds;//科室病床总数量
    public List<BedDetailVo> details = new ArrayList<>();//科室病床明细信息

}
