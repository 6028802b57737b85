/*
 * Health news entry with public fields; created is a boxed Long, so it may be null.
 */
package com.bs.cloud.model.healthnew;

import com.bs.cloud.model.BaseVo;

/**
 * 健康资讯
 */
public class HealthyNewsVo extends BaseVo {
    public long id;
    public String title;
    public String listpic;
    public String source;
    public String newsdesc;
    public Long created;
    public int readCount;

    public int getReadCount() {
        return readCount;
    }
}
