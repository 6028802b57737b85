package com.bs.cloud.model.my.feedback;

import com.bs.cloud.model.BaseVo;

/**
 * Feedback entry with its optional reply; statusType is kept as a string, so compare against "0"
 * or "1", not ints.
 */
public class MyFeedbacksVo extends BaseVo{
    /**标识 ,是*/
    public String id;
    /**头像 (如果为机构，则剥离出来为机构图标），,是*/
    public String avatar;
    /**回复内容，否*/
    public String replyContent;
    /**回复时间，否*/
    public String replyDt;
    /**建议内容，否*/
    public String content;
    /**提交时间 ,是*/
    public String createDt;
    /**状态标识 0代表未回复 1代表已回复 ,是*/
    public String statusType;
}
