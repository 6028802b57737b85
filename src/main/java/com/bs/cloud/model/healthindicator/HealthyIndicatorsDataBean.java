/*
 * Describes a single health indicator: its ID, name and code, unit, and an upper and lower limit.
 * All values are kept as strings.
 */
package com.bs.cloud.model.healthindicator;

import com.bs.cloud.model.BaseVo;

public class HealthyIndicatorsDataBean extends BaseVo {

    public String id;
    //指标名称
    public String hpiName;
    //指标ID
    public String hpiId;
    //代码
    public String hpiCode;
    //最大值
    public String upperLimit;
    //最小值
    public String lowerLimit;
    //单位
    public String hpiUnit;
    //指标范围
    public String operateType;


}
