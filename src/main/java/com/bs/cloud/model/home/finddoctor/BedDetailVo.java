/*
 * One room entry in a department's bed breakdown: room code and type, bed counts and fee, with
 * both strings defaulting to empty.
 */
package com.bs.cloud.model.home.finddoctor;

import com.bs.cloud.model.BaseVo;

public class BedDetailVo extends BaseVo {

    public String roomNo = "";//床位房间代码
    public String roomType = "";//床位房间类型（单间、双人间、四人间）
    public int totalBeds;//床号（床位）
    public int emptyBeds;//剩余床位数量
    public int fee;//床位金额

}
