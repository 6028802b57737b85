/*
 * Plain holder whose public fields carry a WeChat user's profile; sex is an int, and the avatar
 * field headimgurl is a plain string.
 */
package com.ralvomex.auth.model;

import java.io.Serializable;

/**
 * A WeChat user's public profile.
 */
public class WXUserInfo implements Serializable {
    public String openid;
    public String nickname;
    public int sex;
    public String province;
    public String city;
    public String country;
    public String headimgurl;
    public String unionid;
}
