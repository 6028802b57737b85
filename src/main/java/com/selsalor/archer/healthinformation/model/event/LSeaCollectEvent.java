package com.selsalor.archer.healthinformation.model.event;

/**
 *
 * 发起收藏
 *
 */

public class LSeaCollectEvent {
}
