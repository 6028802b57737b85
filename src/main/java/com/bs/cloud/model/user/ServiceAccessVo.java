/*
 * Pairs a service id with a status, both defaulting to empty strings.
 */
package com.bs.cloud.model.user;

import com.bs.cloud.model.BaseVo;

public class ServiceAccessVo  extends BaseVo{
    public String serviceId="";
    public String status="";
}
