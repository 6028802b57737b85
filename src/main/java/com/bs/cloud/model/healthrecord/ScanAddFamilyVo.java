/*
 * Result of adding a family member by scanning a QR code: the person as a FamilyVo and whether
 * they were already joined.
 */
package com.bs.cloud.model.healthrecord;

import com.bs.cloud.model.BaseVo;
import com.bs.cloud.model.my.family.FamilyVo;

/**
 * 扫二维码加家人返回模型，与概述上下结构可能不同，
 */

public class ScanAddFamilyVo extends BaseVo {

    public FamilyVo personInfo;
    public Boolean joined = true;//true 已经添加 false 未添加

}
