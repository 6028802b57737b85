/*
 * Holds a consultation quota as remaining and used time, and consulting is allowed only while the
 * remaining time is above zero.
 */
package com.bs.cloud.model.home.familydoctor.consult;

import com.bs.cloud.model.BaseVo;

/**
 * 咨询服务次数
 */
public class ConsultCountVo extends BaseVo {
    public int availableTime;//剩余服务时长
    public int usedTime;//已服务时长

    public boolean isCanConsult() {
        return availableTime > 0;
    }
}
