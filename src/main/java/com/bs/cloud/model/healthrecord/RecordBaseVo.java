/*
 * Root of a person's health record listing, grouped by year in RecordYearItemVo.
 */
package com.bs.cloud.model.healthrecord;

import com.bs.cloud.model.BaseVo;

import java.util.ArrayList;

public class RecordBaseVo extends BaseVo {
    public ArrayList<RecordYearItemVo> yearData;
    public String mpiid;
}
