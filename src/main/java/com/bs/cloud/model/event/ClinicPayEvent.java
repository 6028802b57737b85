package com.bs.cloud.model.event;

/**
 * <p>
 * 门诊缴费，通知更新患者列表
 */
public class ClinicPayEvent {
}
