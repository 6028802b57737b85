/*
 * Carries one OrgBaseVo, given by constructor or setter; after the no-argument constructor,
 * getOrgVo returns null until setOrgVo is called.
 */
package com.bs.cloud.model.event;

import com.bs.cloud.model.OrgBaseVo;

/**
 * 门诊支付 更换医院
 */
public class ClinicPayChangeOrgEvent {
    private OrgBaseVo orgVo;

    public ClinicPayChangeOrgEvent(OrgBaseVo orgVo) {
        this.orgVo = orgVo;
    }

    public ClinicPayChangeOrgEvent() {

    }

    public OrgBaseVo getOrgVo() {
        return orgVo;
    }

    public void setOrgVo(OrgBaseVo orgVo) {
        this.orgVo = orgVo;
    }
}
