/*
 * Carries a resident-verification QR payload holding uid and mpiId, with type "2" and the platform
 * code set by default. toBase64 turns it into fastjson JSON and Base64-encodes the UTF-8 bytes.
 * getInstance rebuilds an instance from such a string through CommonUtil.transformZcode.
 */
package com.bs.cloud.model.barcode;

import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.bs.cloud.model.BaseVo;
import com.bs.cloud.util.CommonUtil;

/**
 * 居民身份验证
 */

public class ResidentVerVo extends BaseVo {
    /**
     * 二维码类型标识
     */
    public String type = "2";
    /**
     * 平台标识
     */
    public String pCode = "hcn.chaoyang.patient";
    /**
     * 用户标识
     */
    public String uid;
    /**
     * 居民标识
     */
    public String mpiId;

    /**
     * None of the constructors set sCode, so it is filled only by direct assignment.
     */
    public String sCode;

    public ResidentVerVo() {

    }

    public ResidentVerVo(String uid) {
        this.uid = uid;
    }

    public ResidentVerVo(String uid, String mpiId) {
        this.uid = uid;
        this.mpiId = mpiId;
    }

    /**
     * 将传入的BASE64字符串转为实例化的对象
     */
    public static ResidentVerVo getInstance(String deBase64Str) {
        return CommonUtil.transformZcode(deBase64Str, ResidentVerVo.class);
    }


    /**
     * 把当前对象转为BASE64字符串
     */
    public String toBase64() {
        String b64Str = null;
        String jsonStr = JSON.toJSONString(this);
        try {
            // NO_WRAP gives single-line output. Any exception leaves the result null.
            b64Str = new String(Base64.encode(jsonStr.getBytes("UTF-8"), Base64.NO_WRAP), "UTF-8");
        } catch (Exception e) {
        }
        return b64Str;
    }
}
