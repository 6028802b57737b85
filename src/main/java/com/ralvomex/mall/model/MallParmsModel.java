package com.ralvomex.mall.model;

import java.io.Serializable;

/**
 * User profile fields passed into the mall. Ids are kept as strings and codes as plain ints.
 */
public class MallParmsModel implements Serializable{
    public String avatar;//用户头像
    public String mobile;//用户手机号
    public String birthday;//用户生日
    public String companyId;//所属公司的id
    public int gender;//性别
    public String nickname;//用户昵称
    public int realnameAuth;//实名认证
    public String realname;
   public int idcardType;//证件类型
    public String idcard; //证件号
    public String extUid;//用户id
    public String username;
    public int channel;
}
