/*
 * Lets the host application configure the SDK before requests are made. setParameter stores the
 * member data and appKey as a new LSeaSdkVo in the shared LseaOftenData. setHealthUrl redirects
 * all URLs that LSeaNetUrl builds afterwards, and isSms holds a public flag.
 */
package com.selsalor.excalibur.controller.sdk;

import com.selsalor.excalibur.LseaOftenData;
import com.selsalor.excalibur.controller.net.LSeaNetUrl;
import com.selsalor.excalibur.model.sdk.LSeaSdkVo;

/**
 * 请求SDK
 */
public class LSeaRequestClient {
    /**
     * 存放外围链接参数的对象
     *
     * @param userid      客户系统使用方绑定的会员id
     * @param phone       预留手机号
     * @param un          预留用户名
     * @param gen         预留性别
     * @param idnum       预留身份证
     * @param authstatus  预留认证状态
     * @param authchannel 插入认证渠道
     * @param idType      预留认证证件类型
     * @param secret      token
     */
    public static void setParameter(String userid, String appKey, String phone, String un, String gen, String idnum, String authstatus, String authchannel, String idType, String secret) {
        // A fresh object replaces any earlier one, so fields omitted on a later call become null
        // rather than keeping old values.
        LSeaSdkVo sdkVo = new LSeaSdkVo();
        // userid and appKey are trimmed with no null check and must not be null; every other value
        // may be null and stays null.
        sdkVo.userid = userid.trim();
        sdkVo.appKey = appKey.trim();
        sdkVo.phone = phone == null ? null : phone.trim();
        sdkVo.un = un == null ? null : un.trim();
        sdkVo.gen = gen == null ? null : gen.trim();
        sdkVo.idnum = idnum == null ? null : idnum.trim();
        sdkVo.idType = idType == null ? null : idType.trim();
        sdkVo.authstatus = authstatus == null ? null : authstatus.trim();
        sdkVo.authchannel = authchannel == null ? null : authchannel.trim();
        sdkVo.secret = secret == null ? null : secret.trim();
        LseaOftenData.getInstance().setlSeaSdkVo(sdkVo);
    }

    /**
     * 设置健康服务链接
     *
     * @param url 外部提供的url+端口号
     */
    public static void setHealthUrl(String url) {
        // Null and empty values are ignored, leaving the current base. Any other value is used as
        // given, so it needs the trailing slash that LSeaNetUrl's paths expect.
        if (!"".equals(url) && url != null) {
            LSeaNetUrl.BASE_CLIENT = url;
        }
    }


    /**
     * Defaults to true until setIsSms changes it; since it is public, it can also be written
     * directly.
     */
    public static boolean isSms = true;

    /**
     * 是否显示验证短信
     *
     * @param isSms true:需要短信.false:不需要短信
     */
    public static void setIsSms(boolean isSms) {
        LSeaRequestClient.isSms = isSms;
    }
}
