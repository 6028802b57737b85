/*
 * Holds one message entry's fields, with sendTime as a raw long and count starting at zero.
 */
package com.bs.cloud.model.message;

import com.bs.cloud.model.BaseVo;

public class MessageVo extends BaseVo {

    public long sendTime;
    public String businessType;
    public String title;
    public String content;
    public String businessName;
    public int count;
}
