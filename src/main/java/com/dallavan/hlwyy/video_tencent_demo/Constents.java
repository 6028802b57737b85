package com.dallavan.hlwyy.video_tencent_demo;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * 视频页面与悬浮窗服务之间共享的状态
 */
public class Constents {
    /**
     * 切到悬浮窗时交给 TencentVideoWindowService 的远端画面
     */
    public static TXCloudVideoView mVideoViewLayout;

    /**
     * 悬浮窗是否正在显示
     */
    public static boolean isShowFloatWindow = false;
}
