package com.dallavan.userActionRecorder.net.base;

import com.dallavan.userActionRecorder.utils.RecordBaseVo;

/**
 * 描述：请求基类
 */

public class BaseRequest extends RecordBaseVo {
}
