/*
 * Data holder that pairs each of three verification photos with a picture field and a uuid field.
 * toString gives JSON through fastjson.
 */
package com.selsalor.excalibur.model.user;

import java.io.Serializable;

/**
 * 上次实名认证失败的资料
 */
public class LSeaFailnfoVo implements Serializable {
    public String figurePic;
    public String nationalPic;
    public String facePic;
    public String figureUuid;
    public String nationalUuid;
    public String faceUuid;

    @Override
    public String toString() {
        return com.alibaba.fastjson.JSON.toJSONString(this);
    }
}
