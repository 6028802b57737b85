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
        return compareVer(version, current) > 0;
    }

    /**
     * Compares dotted versions part by part; a missing or unparsable part counts as 0.
     */
    private int compareVer(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int va = i < pa.length ? strToIntVer(pa[i]) : 0;
            int vb = i < pb.length ? strToIntVer(pb[i]) : 0;
            if (va != vb)
                return va < vb ? -1 : 1;
        }
        return 0;
    }

    /**
     * Parses one part of a version, e.g. "10" gives 10. Text that will not parse counts as 0.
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
