package com.bs.cloud.update;

import android.text.TextUtils;

import com.bs.cloud.model.BaseVo;

/**
 * 版本升级信息
 */
public class UpdateInfo extends BaseVo {

    public String version;
    public String des;   //版本发布描述
    public String url;   //市场地址或网站更新地址
    @Deprecated
    public int type;
    public String appName;
    public String platform;
    public String createDt;// 更新时间
    public String updateType;// 升级方式：1：强制升级；0：不用强制升级
    public String content;//更新内容

    /**
     * 是否强制升级
     */
    public boolean isForceUpdate() {
        // Only updateType "1" counts as forced; null or any other value means optional.
        return TextUtils.equals("1", updateType);
    }

    public String appurl;
    public int appversion;

    /**
     * 是否需要升级
     *
     * @param current 当前版本
     */
    public boolean ifNeedUpdate(String current) {
        if (TextUtils.isEmpty(version))
            return false;
        return strToIntVer(version) > strToIntVer(current);
    }

    /**
     * Removes the dots and parses what is left, e.g. "1.2.10" gives 1210 and "1.3.0" gives 130, so
     * versions with different part widths can compare the wrong way round. Text that will not
     * parse counts as 0.
     */
    private int strToIntVer(String version) {
        String strVer = version.replace(".", "");
        int iVer;
        try {
            iVer = Integer.parseInt(strVer);
        } catch (Exception e) {
            iVer = 0;
        }
        return iVer;
    }
}
