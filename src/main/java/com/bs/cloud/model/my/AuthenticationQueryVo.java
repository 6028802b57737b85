package com.bs.cloud.model.my;

import com.bs.cloud.model.user.UserInfoVo;

/**
 * Adds verification state on top of the user fields; the first three default to empty rather than
 * null.
 */
public class AuthenticationQueryVo extends UserInfoVo {

    public String dataId = "";//主键id
    public String verifyState = "";//审核状态
    public String verifyStateText = "";//审核状态名

    //请求信息
    public String applyTime;//认证时间

    //驳回信息
    public String verifyDescType;//驳回类型名
    public String verifyDescTypeId;//驳回类型id1 -资料信息不符  2-机构审核未通过  3-其他

}
