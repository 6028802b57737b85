/*
 * One row of an evaluation list as public String fields; every field, including id and regDt, is a
 * String, and none has a default, so each stays null until set.
 */
package com.bs.cloud.model.evaluate;

import com.bs.cloud.model.BaseVo;

/***
 *  公卫评价list
 *
 */

 public class EvaluateListVo extends BaseVo{
    /**
     * id : 23
     * orgId : 130186415628610000
     * orgName :
     * doctName : LLLL
     * doctLevel :
     * evaluationType : 101001
     * deptName : 口腔科门诊
     * regDt : 1476591854000
     */

    public String id;
    public String orgId;
    public String orgName;
    public String doctName;
    public String doctLevel;
    public String evaluationType;
    public String deptName;
    public String regDt;
    public String businessId;
    public String source;
}
