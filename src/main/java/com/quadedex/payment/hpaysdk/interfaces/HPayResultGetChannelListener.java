/*
 * ChannelHandler calls this on the main thread.
 */
package com.quadedex.payment.hpaysdk.interfaces;

/**
 * 开通通道查询结果回调；channels 为网关返回的通道列表（JSON），失败时为 null
 */
public interface HPayResultGetChannelListener {
    void result(String resultStatus, String resultMessage, String channels);
}
