package com.dallavan.userActionRecorder.net.beans;

import com.dallavan.userActionRecorder.utils.RecordBaseVo;

/**
 * 描述：不关心内容的返回
 */
public class NullResponse extends RecordBaseVo {
}
