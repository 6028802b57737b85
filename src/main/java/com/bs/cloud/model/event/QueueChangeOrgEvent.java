/*
 * Carries one OrgBaseVo, given by constructor or setter; after the no-argument constructor,
 * getOrgVo returns null until setOrgVo is called.
 */
package com.bs.cloud.model.event;

import com.bs.cloud.model.OrgBaseVo;

/**
 * 门诊缴费 叫号 更换医院
 */
public class QueueChangeOrgEvent {
    private OrgBaseVo orgVo;

    public QueueChangeOrgEvent(OrgBaseVo orgVo) {
        this.orgVo = orgVo;
    }

    public QueueChangeOrgEvent() {

    }

    public OrgBaseVo getOrgVo() {
        return orgVo;
    }

    public void setOrgVo(OrgBaseVo orgVo) {
        this.orgVo = orgVo;
    }
}
