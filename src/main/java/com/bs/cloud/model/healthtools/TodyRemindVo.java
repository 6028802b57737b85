/*
 * Today's drug reminders for one person, held as a list of DrugNameVo.
 */
package com.bs.cloud.model.healthtools;

import com.bs.cloud.model.BaseVo;

import java.util.List;

/**
 * 今日提醒返回vo
 */
public class TodyRemindVo extends BaseVo {

    public String personName;
    public String mpiId;
    public List<DrugNameVo> drugList;

}
