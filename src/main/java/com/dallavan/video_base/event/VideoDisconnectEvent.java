package com.dallavan.video_base.event;

/**
 * 视频断开连接事件
 */
public class VideoDisconnectEvent {
}
