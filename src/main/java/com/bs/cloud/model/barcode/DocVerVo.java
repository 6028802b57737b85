/*
 * Carries a QR-code payload that identifies a user and a doctor, with type "3" and the platform
 * code set by default. toBase64 turns the object into JSON with fastjson and Base64-encodes its
 * UTF-8 bytes. getInstance passes an encoded string to CommonUtil.transformZcode to rebuild an
 * instance.
 */
package com.bs.cloud.model.barcode;

import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.bs.cloud.model.BaseVo;
import com.bs.cloud.util.CommonUtil;

public class DocVerVo extends BaseVo {
    /**
     * 二维码类型标识
     */
    public String type = "3";
    /**
     * 平台标识
     */
    public String pCode = "hcn.chaoyang.patient";
    /**
     * 用户标识
     */
    public String uid;
    /**
     * 医生标识
     */
    public String docId;

    public DocVerVo() {

    }

    public DocVerVo(String uid) {
        this.uid = uid;
    }

    public DocVerVo(String uid, String docId) {
        this.uid = uid;
        this.docId = docId;
    }

    /**
     * 将传入的BASE64字符串转为实例化的对象
     */
    public static DocVerVo getInstance(String deBase64Str) {
        return CommonUtil.transformZcode(deBase64Str, DocVerVo.class);
    }


    /**
     * 把当前对象转为BASE64字符串
     */
    public String toBase64() {
        String b64Str = null;
        String jsonStr = JSON.toJSONString(this);
        try {
            // NO_WRAP keeps the encoded text on one line with no line breaks. If encoding throws,
            // b64Str stays null and null is returned.
            b64Str = new String(Base64.encode(jsonStr.getBytes("UTF-8"), Base64.NO_WRAP), "UTF-8");
        } catch (Exception e) {
        }
        return b64Str;
    }
}
