/*
 * Caller-supplied user parameters, held as public string fields. toString serialises the whole
 * object to JSON with fastjson.
 */
package com.selsalor.excalibur.model.sdk;

import java.io.Serializable;

/**
 * 接入方传入的用户参数（LSeaRequestClient.setParameter）
 */
public class LSeaSdkVo implements Serializable {
    public String userid;
    public String appKey;
    public String phone;
    public String un;
    public String gen;
    public String idnum;
    public String idType;
    public String authstatus;
    public String authchannel;
    public String secret;

    @Override
    public String toString() {
        return com.alibaba.fastjson.JSON.toJSONString(this);
    }
}
