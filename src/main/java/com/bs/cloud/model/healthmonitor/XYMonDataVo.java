/*
 * Blood-pressure reading with systolic, diastolic and pulse values, each starting at 0; marked
 * deprecated.
 */
package com.bs.cloud.model.healthmonitor;

import com.bs.cloud.model.BaseVo;

/**
 * 血压数据封装类
 */
@Deprecated
public class XYMonDataVo extends BaseVo {

    /**
     * sbp : 110
     * dbp : 100
     * bpm : 60
     */

    public Integer sbp = 0;
    public Integer dbp = 0;
    public Integer bpm = 0;
}
