/*
 * Minimal user identity holder with two ids. toString gives its JSON form through fastjson.
 */
package com.selsalor.excalibur.model.user;

import java.io.Serializable;

/**
 * 当前用户
 */
public class LSeaUserVo implements Serializable {
    public String idUsr;
    public String idPern;

    @Override
    public String toString() {
        return com.alibaba.fastjson.JSON.toJSONString(this);
    }
}
