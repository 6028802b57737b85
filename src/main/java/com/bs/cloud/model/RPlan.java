/*
 * Holds one day's registration plans, split into morning and afternoon RegplansVo entries, and
 * derives the labels and gray flags a view shows for each half.
 */
package com.bs.cloud.model;

import android.text.TextUtils;

import com.bs.cloud.model.appoint.AppointNumVo;
import com.bs.cloud.model.appoint.RegplansVo;

import java.util.List;

public class RPlan extends BaseVo {
    public String date;
    public String week;
    public RegplansVo am;
    public RegplansVo pm;
    public boolean overflow;

    public List<AppointNumVo> amAppointNumVos;
    public List<AppointNumVo> pmAppointNumVos;

    public boolean amListOpen;
    public boolean pmListOpen;

    /**
     * am and pm must both be non-null here and in the label getters below.
     */
    public boolean isEnable(){
        return am.hasNum() || pm.hasNum();
    }

    /**
     * Shows the service fee with the plan's charge when hasNum() is true, otherwise "无号源".
     */
    public String getAmNum(){
       return am.hasNum() ? "医事服务费 ￥" + am.charge : "无号源";
    }

    public String getPmNum(){
        return pm.hasNum() ? "医事服务费 ￥" + pm.charge : "无号源";
    }

    /**
     * Gray is decided by matching the label text, so it is true exactly when am.hasNum() is false.
     */
    public boolean isAmGrayColor() {
        return TextUtils.equals("无号源", getAmNum());
    }

    public boolean isPmGrayColor() {
        return TextUtils.equals("无号源", getPmNum());
    }
}
