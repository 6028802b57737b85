/*
 * Event object holding one AppointHisVo that only the constructor assigns, since no setter exists.
 */
package com.bs.cloud.model.event;

import com.bs.cloud.model.appoint.his.AppointHisVo;

/**
 * 预约就诊记录 评价成功 触发事件
 */
public class AppointHisEvaluateEvent {
    private AppointHisVo appointHisVo;

    public AppointHisEvaluateEvent(AppointHisVo appointHisVo) {
        this.appointHisVo = appointHisVo;
    }

    /**
     * Leaves appointHisVo null, so getAppointHisVo returns null.
     */
    public AppointHisEvaluateEvent() {

    }

    public AppointHisVo getAppointHisVo() {
        return appointHisVo;
    }
}
