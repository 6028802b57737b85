/*
 * Service page data: one HealthyNewsVo plus a list of monitor entries in MonBaseDataVo.
 */
package com.bs.cloud.model.home;

import com.bs.cloud.model.BaseVo;
import com.bs.cloud.model.healthmonitor.MonBaseDataVo;
import com.bs.cloud.model.healthnew.HealthyNewsVo;

import java.util.ArrayList;

public class ServiceIndexVo extends BaseVo {

    public HealthyNewsVo healthNews;
    public ArrayList<MonBaseDataVo> monitors;

}
