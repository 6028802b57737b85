/*
 * An error reply shaped like the head of a server reply. It defaults to code 200001, so an
 * untouched instance reads as a data error.
 */
package com.selsalor.excalibur.model;

import java.io.Serializable;

/**
 * 返回给 H5 的错误信息，与服务器报文的 head 同形
 */
public class LSeaErrorVo implements Serializable {
    public Head head = new Head();

    public static class Head implements Serializable {
        public String errcode = "200001";
        public String errmsg = "数据异常";
    }
}
