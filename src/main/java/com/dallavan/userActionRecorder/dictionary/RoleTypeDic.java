/*
 * Role type codes as strings, used as RecordProductVo's roleType: 10 manager, 20 doctor, 30
 * patient.
 */
package com.dallavan.userActionRecorder.dictionary;

/**
 * 描述：角色类型字典
 */
public class RoleTypeDic {
    public static final String DOCTOR = "20";
    public static final String MANAGER = "10";
    public static final String PATIENT = "30";
}
