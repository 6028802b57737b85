package com.dallavan.hlwyy.video_tencent_demo;

/**
 * 结束视频事件：TencentVideoService.removeMeetingServiceListener 发出，视频页面收到后关闭
 */
public class VideoEvent {
}
