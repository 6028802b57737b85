/*
 * Carries one HotHospitalVo, given by constructor or setter; after the no-argument constructor,
 * getOrgVo returns null until setOrgVo is called.
 */
package com.bs.cloud.model.event;

import com.bs.cloud.model.home.finddoctor.HotHospitalVo;

public class CollectOrgEvent {
    private HotHospitalVo orgVo;

    public CollectOrgEvent() {

    }

    public CollectOrgEvent(HotHospitalVo orgVo) {
        this.orgVo = orgVo;
    }

    public HotHospitalVo getOrgVo() {
        return orgVo;
    }

    public void setOrgVo(HotHospitalVo orgVo) {
        this.orgVo = orgVo;
    }
}
