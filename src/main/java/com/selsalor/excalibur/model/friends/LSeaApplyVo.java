/*
 * Data holder for a relative's authorisation request. toString renders the public fields as JSON
 * through fastjson.
 */
package com.selsalor.excalibur.model.friends;

import java.io.Serializable;

/**
 * 亲友授权申请
 */
public class LSeaApplyVo implements Serializable {
    public String idPernrl;
    public String idPern;
    public String comTele;
    public String idPernReq;

    @Override
    public String toString() {
        return com.alibaba.fastjson.JSON.toJSONString(this);
    }
}
