/*
 * One past body-type assessment record, with a helper that gives only its date part.
 */
package com.bs.cloud.model.bodytest;

import com.bs.cloud.model.BaseVo;

/**
 * 体态辨识记录
 */

public class BodyTestHistoryVo extends BaseVo {

    public String recordId;
    public String recordDate;
    public String title;
    public String subordinatePhysique;

    /**
     * Keeps the text before the first space, so a "yyyy-MM-dd HH:mm" value yields its date. A null
     * value gives an empty string.
     */
    public String getRecordDateStr(){
        return recordDate==null?"":recordDate.split(" ")[0];
    }
}
