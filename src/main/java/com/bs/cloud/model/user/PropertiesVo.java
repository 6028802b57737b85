/*
 * User properties: an authentication flag, telephone, invite code and per-service access entries.
 */
package com.bs.cloud.model.user;

import com.bs.cloud.model.BaseVo;

import java.util.List;

public class PropertiesVo extends BaseVo {
    public Boolean authentication = false;
    public String telephone;
    public String inviteCode = "";
    public List<ServiceAccessVo> serviceAccess;
}
