/*
 * Plain holder whose public fields carry WeChat's sign-in answer, read and written directly; being
 * Serializable, it travels as one object.
 */
package com.ralvomex.auth.model;

import java.io.Serializable;

/**
 * WeChat's answer to a sign-in code: the access token and the user's openid.
 */
public class WXBean implements Serializable {
    public String access_token;
    public long expires_in;
    public String refresh_token;
    public String openid;
    public String scope;
    public String unionid;
}
