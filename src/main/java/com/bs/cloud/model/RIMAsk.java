/*
 * Holds one record whose identity is its recordId: equals compares recordIds with
 * TextUtils.equals, and hashCode uses the recordId's hash.
 */
package com.bs.cloud.model;

import android.text.TextUtils;

public class RIMAsk extends BaseVo {
    public String recordId;
    public String imId;
    public String groupId;
    public String addTime;// 创建时间
    public String status;// 状态

    @Override
    public int hashCode() {
        if(recordId != null) {
            return recordId.hashCode();
        }
        // With no recordId, this falls back to the inherited hash.
        return super.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        RIMAsk item = (RIMAsk) obj;
        return TextUtils.equals( item.recordId, recordId);
    }
}
