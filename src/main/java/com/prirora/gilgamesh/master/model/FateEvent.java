package com.prirora.gilgamesh.master.model;

/**
 * 页面之间通用的 EventBus 事件
 */
public class FateEvent {
}
