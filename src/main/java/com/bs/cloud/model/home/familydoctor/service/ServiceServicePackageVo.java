/*
 * Holds one selectable service item of a signed package, with counts, a contact phone and a
 * page-level isCheck flag. Its two getters split spPackName at the first hyphen into a left and a
 * right part for display, and both return an empty string when the name is empty or has no hyphen.
 */
package com.bs.cloud.model.home.familydoctor.service;

import android.text.TextUtils;

import com.bs.cloud.model.BaseVo;

/**
 * 描述：服务项目列表
 */

public class ServiceServicePackageVo extends BaseVo {
    /**
     * 签约服务包序号
     */
    public int signPackId;

    /**
     * 服务包名称
     */
    public String spPackName;

    /**
     * 签约服务项目序号
     */
    public int signServiceId;

    /**
     * 服务项目名称
     */
    public  String serviceName;
    /**
     * 服务项目说明
     */
    public String serviceDesc;
    /**
     * 是否立即预约:1：是,0：不是
     */
    public String appointmentFlag;
    /**
     * 这项服务签约次数
     */
    public int times;
    /**
     * 剩余次数
     */
    public int remainTimes;

    /**
     * 页面标记是否选中(默认都没有勾选)
     */
    public boolean isCheck = false;

    /**
     * 可以服务人员电话
     */
    public String tel;
    /**
     * 可以服务人数
     */
    public int personCount;

    /**
     * 标注服务项id
     */
    public int spServiceId;

    /**
     * 服务包名称
     * 需要解析的东西
     * @return
     */
    public String getSpPackNameLeft(){
        if (TextUtils.isEmpty(spPackName) || !spPackName.contains("-")){
            return "";
        }
        // Only the first hyphen splits; for "A-B-C" the left part is "A" and the right part is
        // "B-C".
        return spPackName.substring(0,spPackName.indexOf("-"));
    }

    /**
     * 服务包名称
     * 需要解析的东西
     * @return
     */
    public String getSpPackNameRight(){
        if (TextUtils.isEmpty(spPackName) || !spPackName.contains("-")){
            return "";
        }
        // A trailing hyphen is allowed: "A-" passes the check and gives an empty right part.
        return spPackName.substring(spPackName.indexOf("-")+1,spPackName.length());
    }

}
