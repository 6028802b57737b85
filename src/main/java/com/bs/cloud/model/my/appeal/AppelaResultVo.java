/*
 * Holds whether an appeal may be started, plus a tip.
 */
package com.bs.cloud.model.my.appeal;

import com.bs.cloud.model.BaseVo;

public class AppelaResultVo extends BaseVo {

    //1：允许发起申诉 2:禁止发起申诉
    public String code;
    //申诉提示信息
    public String tip;

}
