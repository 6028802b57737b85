/*
 * Minimal logged-in user record with three public string fields.
 */
package com.bs.cloud.model.user;

import com.bs.cloud.model.BaseVo;

/**
 * 登录用户
 */
public class LoginUser extends BaseVo {
    public String id;
    public String userId;
    public String userName;
}
