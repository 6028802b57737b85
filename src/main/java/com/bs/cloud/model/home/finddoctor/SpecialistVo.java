/*
 * Holds a specialty's code, ID and name as plain public fields.
 */
package com.bs.cloud.model.home.finddoctor;

import com.bs.cloud.model.BaseVo;

public class SpecialistVo extends BaseVo {
    public String specialistEncode ;// 专科编码
    public String specialistId ;// 专科ID
    public String specialistName ;// 专科名称
}
