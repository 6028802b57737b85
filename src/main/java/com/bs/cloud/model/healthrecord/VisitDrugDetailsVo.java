/*
 * One prescribed drug of a visit: name and id, dose, frequency, route, specifications and days,
 * all strings.
 */
package com.bs.cloud.model.healthrecord;

import com.bs.cloud.model.BaseVo;

public class VisitDrugDetailsVo extends BaseVo {

    public String dose;
    public String drugId;
    public String drugName;
    public String frequency;
    public String route;
    public String specifications;
    public String days;

}
