/*
 * Holds credential fields as public strings that callers fill in. toString emits them as JSON
 * through fastjson.
 */
package com.selsalor.excalibur.model.sdk;

import java.io.Serializable;

/**
 * 访问凭证：登录后服务器给出 idUser、token、secret、appKey；每次取用时写入时间戳、签名和票据
 */
public class LSeaAclVo implements Serializable {
    public String idUser;
    public String appKey;
    public String token;
    public String secret;
    public String signature;
    public String timstamp;
    public String ticket;

    @Override
    public String toString() {
        return com.alibaba.fastjson.JSON.toJSONString(this);
    }
}
