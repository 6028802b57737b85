/*
 * Data holder for identity verification submissions. toString serialises the public fields to JSON
 * with fastjson, so logging or concatenating the object yields JSON.
 */
package com.selsalor.excalibur.model.certification;

import java.io.Serializable;

/**
 * 实名认证提交的资料
 */
public class LSeaBegProveVo implements Serializable {
    public String nmUsr;
    public String sdCerttp;
    public String nmCerttp;
    public String idCert;
    public int sdSex;
    public String bod;
    public String mobileRg;
    public String figurepic;
    public String nationalpic;
    public String facepic;

    @Override
    public String toString() {
        return com.alibaba.fastjson.JSON.toJSONString(this);
    }
}
