/*
 * Holds a single evaluation's details as public Strings, the first and added comment texts, and
 * itemList of EvaluateItemVo entries; regDt is a String here, not a number.
 */
package com.bs.cloud.model.evaluate;

import com.bs.cloud.model.BaseVo;

import java.util.List;

/***
 *  公卫评价详情
 *
 */

 public class EvaluateInfoVo extends BaseVo {

    /**
     * id : 24
     * doctName : LLLL
     * doctId : 52
     * doctLevel :
     * doctSex : 0
     * deptName : 口腔科门诊
     * regDt : 1476591854000
     */

    public String id;
    public String doctName;
    public String doctId;
    public String doctLevel;
    public String doctSex;
    public String deptName;
    public String regDt;

    public String firstContent;

    public String addContent;
    public List<EvaluateItemVo> itemList;
}
