/*
 * Carries a ConsultDetailSubVo and a consultState code that starts as "02".
 */
package com.bs.cloud.model.event;

import com.bs.cloud.model.home.familydoctor.consult.ConsultDetailSubVo;

/**
 * 家庭医生会诊成功
 */
public class ConsultInputEvent {
    public ConsultDetailSubVo detailVo;
    public String consultState = "02";
}
