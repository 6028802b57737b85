/*
 * Plain data holder for one LOGIN_INFO row: a nullable id assigned on insert, plus the user id and
 * user name, all readable and replaceable through getters and setters.
 */
package com.dallavan.userActionRecorder.dataBase.entity;

/**
 * 描述：登录信息，RecorderInit.appLogin 写入，appLoginOut 清空。
 */
public class LoginInfo {
    private Long id;
    private String userId;
    private String userName;

    /**
     * LoginInfoDao.readEntity calls this with arguments in column order: id, userId, userName.
     */
    public LoginInfo(Long id, String userId, String userName) {
        this.id = id;
        this.userId = userId;
        this.userName = userName;
    }

    public LoginInfo() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
