package com.dallavan.video_base.network.model;

/**
 * 返回值总model，整个请求的返回值
 *statue：返回状态:  1:成功，2:解析错误，3:错误，4:DeviceID错误
 *msg：错误消息（URL不存在或请求错误）
 *code: 错误码
 *data：返回结果（json）
 *properties 统计字段
 */

public class ResultVo {

    /**
     * 返回状态:  1:成功，2:解析错误，3:错误，4:DeviceID错误
     */
    public int statue = ResultStatue.ERROR;
    /**
     * Separate from statue; statue defaults to 3 (ERROR), so an unset result reads as failed.
     */
    public int code;
    public String msg;
    public String data;
    public String properties;

}
