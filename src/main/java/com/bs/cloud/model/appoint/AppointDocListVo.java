/*
 * Carries start and end date strings alongside a list of schedule entries.
 */
package com.bs.cloud.model.appoint;

import com.bs.cloud.model.BaseVo;

import java.util.ArrayList;

public class AppointDocListVo extends BaseVo {
    public String endDate;
    public String startDate;
    public ArrayList<AppointDocVo> regPlanInfoBeanList;
}
