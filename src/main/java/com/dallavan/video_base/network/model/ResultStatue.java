package com.dallavan.video_base.network.model;

/**
 * 返回值状态
 */

public class ResultStatue {

  public static final int NET_ERROR = 0;//网络错误
  public static final int SUCCESS = 1;//完成
  public static final int PARSER_ERROR = 2;//解析错误
  public static final int ERROR = 3;//请求错误
  public static final int DEVICEID_ERROR = 4;//deviceId过期错误
  /**
   * Negative value, unlike the other codes, which run from 0 to 4.
   */
  public static final int FORBID = -6;//禁止访问
}
