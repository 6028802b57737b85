package com.dallavan.userActionRecorder.net.beans;

import com.dallavan.userActionRecorder.net.base.BaseRequest;

/**
 * 描述：无参数的请求
 */
public class NullRequest extends BaseRequest {
}
