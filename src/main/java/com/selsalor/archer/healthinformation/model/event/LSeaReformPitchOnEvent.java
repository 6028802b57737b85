/*
 * Field-less event; its arrival by type is the whole message.
 */
package com.selsalor.archer.healthinformation.model.event;

/**
 * 首页栏目重新拉取  网络开关切换 ，重新拉取
 *
 */

public class LSeaReformPitchOnEvent {
    public LSeaReformPitchOnEvent() {
    }
}
