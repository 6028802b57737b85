/*
 * Carries no data; receivers act on the event's type alone.
 */
package com.selsalor.archer.healthinformation.model.event;

/**
 * 清理搜索结果页面
 *
 */

public class LSeaCleanSearchEvent {

    public LSeaCleanSearchEvent() {
    }

}
