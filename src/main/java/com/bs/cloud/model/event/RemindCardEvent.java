package com.bs.cloud.model.event;

/**
 * 获取数据更新就诊人
 */
public class RemindCardEvent {
}
