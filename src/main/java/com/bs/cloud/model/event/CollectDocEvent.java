/*
 * Carries one AppointDocVo in docBaseVo, given by constructor or setter; after the no-argument
 * constructor, getDocBaseVo returns null until setDocBaseVo runs.
 */
package com.bs.cloud.model.event;

import com.bs.cloud.model.appoint.AppointDocVo;

public class CollectDocEvent {
    private AppointDocVo docBaseVo;

    public CollectDocEvent() {

    }

    public CollectDocEvent(AppointDocVo docBaseVo) {
        this.docBaseVo = docBaseVo;
    }

    public AppointDocVo getDocBaseVo() {
        return docBaseVo;
    }

    public void setDocBaseVo(AppointDocVo docBaseVo) {
        this.docBaseVo = docBaseVo;
    }
}
