package com.bs.cloud.model.my.appeal;

import com.bs.cloud.model.BaseVo;

/**
 * Appeal submission; certificateType uses 0 for an identity card and 1 for anything else.
 */
public class AppealAccountCertificateVo extends BaseVo {

    //申诉类型
    public String appealType;
    //真实姓名
    public String personName;
    //性别
    public String sex;
    //身份证件类型:0-身份证 1-其他
    public String certificateType;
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
    //身份证证件照片
    public String certificatePicture;
}
