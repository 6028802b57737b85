package com.bs.cloud.model.my.appeal;

import com.bs.cloud.model.BaseVo;

/**
 * status tells whether an appeal was found, 0 for none and 1 for found; the other fields are only
 * meaningful when it is 1.
 */
public class AppealExplainVo extends BaseVo {

    //是否查询到申诉数据 0：没有，1：有
    public String status;
    //提示语
    public String tip;
    //申诉id
    public String appealId;
    //申诉状态
    public String appealStatus;
    //mpiId
    public String mpiId;
    //userId
    public String userId;
    //申诉时间
    public String appealTime;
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

}
