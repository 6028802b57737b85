/*
 * Holds one year's record entries plus three flags; isChecked and hasLoad start false, as does
 * hasmore by Java default.
 */
package com.bs.cloud.model.healthrecord;

import com.bs.cloud.model.BaseVo;

import java.util.List;

public class RecordYearItemVo extends BaseVo {

    public String year;
    public boolean isChecked = false;
    public boolean hasmore;
    public boolean hasLoad = false;
    public List<RecordSubItemVo> recordList;

}
