/*
 * Collects device facts into a DeviceVo: a fixed platform name, the OS release, model and
 * manufacturer, a stored or installation-based identifier, the connection kind and the operator
 * name. getDeviceInfo calls getDeviceId and getNetwork with its own Context, so all three use the
 * same one.
 */
package com.bs.cloud.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.bs.cloud.model.device.DeviceVo;
import com.dallavan.baselib.base.TPreferences;
import com.dallavan.baselib.util.Installation;

/**
 * 设备信息
 */
public class DeviceUtil {

    /**
     * 设备标识：安装时生成的 deviceId（保存在偏好设置），没有时取安装标识
     */
    public static String getDeviceId(Context context) {
        String id = TPreferences.getInstance().getStringData("deviceId");
        // Falls back only when the stored value is empty and a context exists; the method never
        // returns null.
        if (TextUtils.isEmpty(id) && context != null) {
            id = Installation.id(context);
        }
        return id == null ? "" : id;
    }

    public static DeviceVo getDeviceInfo(Context context) {
        DeviceVo vo = new DeviceVo();
        vo.platform = "ANDROID";
        vo.version = Build.VERSION.RELEASE;
        vo.model = Build.MODEL;
        vo.manufacturer = Build.MANUFACTURER;
        vo.uuid = getDeviceId(context);
        vo.network = getNetwork(context);
        // context is used directly here, so unlike getDeviceId this method needs a non-null
        // context.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        vo.operator = tm == null ? "" : tm.getNetworkOperatorName();
        return vo;
    }

    private static String getNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "";
        }
        // Any connected type other than Wi-Fi is reported as "mobile"; no active or connected
        // network gives "".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }
}
