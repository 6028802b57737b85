package com.selsalor.excalibur.model;

import java.io.Serializable;

/**
 * 返回给 H5 的错误信息
 */
public class LSeaErrorVo implements Serializable {
    public String errcode = "200001";
    public String errmsg = "数据异常";

    @Override
    public String toString() {
        return com.alibaba.fastjson.JSON.toJSONString(this);
    }
}
