package com.bs.cloud.model.my.appeal;

import com.bs.cloud.model.BaseVo;

/**
 * Full appeal record; each coded field such as appealType or appealStatus has a matching Text
 * field holding its display name.
 */
public class AppealDetailVo extends BaseVo {
    //申诉id
    public String appealId;
    //申诉类型
    public String appealType;
    //申诉类型名称
    public String appealTypeText;
    //真实姓名
    public String personName;
    //性别
    public String sex;
    //身份证件类型:0-身份证 1-其他
    public String certificateType;
    //身份证件类型名称
    public String certificateTypeText;
    //用户身份证件号
    public String certificateNo;
    //新挂号用户id
    public String newAccountNo;
    //原挂号用户id
    public String oldAccountNo;
    //申诉说明
    public String appealDesc;
    //联系电话
    public String contactNo;
    //申诉时间
    public String appealTime;
    //受理时间
    public String acceptTime;
    //驳回时间
    public String verifyTime;
    //申诉状态
    public String appealStatus;
    //申诉状态名称
    public String appealStatusText;
    //驳回类型Id
    public String verifyDescTypeId;
    //驳回类型名称
    public String verifyDescTypeIdText;
    //驳回说明
    public String verifyDesc;
    //其他说明
    public String otherDesc;
    //撤销时间
    public String cancelTime;
    //身份证证件照片
    public String certificatePicture;

}
