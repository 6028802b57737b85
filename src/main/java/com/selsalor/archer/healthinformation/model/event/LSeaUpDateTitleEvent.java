/*
 * Field-less event; receivers act on its type, since it carries nothing.
 */
package com.selsalor.archer.healthinformation.model.event;

/**
 * 栏目管理数据更新通知
 *
 */

public class LSeaUpDateTitleEvent {

    public LSeaUpDateTitleEvent() {
    }
}
