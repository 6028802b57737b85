/*
 * Value object carrying a logged-in user's id and name through plain getters and setters. These
 * are the same two values that LoginInfo stores alongside its row id.
 */
package com.dallavan.userActionRecorder.init;

import com.dallavan.userActionRecorder.utils.RecordBaseVo;

/**
 * 描述：登录用户Vo
 */
public class RecordUserVo extends RecordBaseVo {
    /**
     * 用户id
     */
    private String userId;
    /**
     * 用户名
     */
    private String userName;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
