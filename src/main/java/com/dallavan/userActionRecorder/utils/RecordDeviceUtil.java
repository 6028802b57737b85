/*
 * Static helpers that read device, SIM, network and app details from Android system services and
 * Build constants; each works independently of the others. When a lookup fails, it returns null
 * (IMEI, version name) or falls back to the OTHER and NET_UNKNOW entries of OperatorDic and
 * NetTypeDic, instead of throwing.
 */
package com.dallavan.userActionRecorder.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.dallavan.userActionRecorder.dictionary.NetTypeDic;
import com.dallavan.userActionRecorder.dictionary.OperatorDic;

/**
 * 描述：设备信息
 */
public class RecordDeviceUtil {

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 设备号，没有读取手机状态的权限时为null
     */
    public static String getImei(Context context) {
        // getSystemService may return null, so the manager is checked before it is used.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The try covers only the getDeviceId call, whose SecurityException would otherwise reach
        // the caller.
        try {
            return tm == null ? null : tm.getDeviceId();
        } catch (SecurityException e) {
            return null;
        }
    }

    public static int getScreenWidth(Context context) {
        // Reads the display metrics of the given context's resources on every call; nothing is
        // cached.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * 运营商，见 OperatorDic，按 SIM 卡的 MCC+MNC 区分
     */
    public static String getOperators(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // getSimOperator returns the MCC followed by the MNC as one string, such as "46000". An
        // empty result or a missing manager maps to OTHER.
        String operator = tm == null ? null : tm.getSimOperator();
        if (TextUtils.isEmpty(operator)) {
            return OperatorDic.OTHER;
        }
        // Matches the whole code exactly: "46002" falls in the CHINA_MOBILE group, while any code
        // not listed here returns OTHER.
        switch (operator) {
            case "46000":
            case "46002":
            case "46004":
            case "46007":
            case "46008":
                return OperatorDic.CHINA_MOBILE;
            case "46001":
            case "46006":
            case "46009":
                return OperatorDic.CHINA_UNICOM;
            case "46003":
            case "46005":
            case "46011":
                return OperatorDic.CHINA_TELECOM;
            default:
                return OperatorDic.OTHER;
        }
    }

    /**
     * 网络类型，见 NetTypeDic
     */
    public static String getNetType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null info means there is no active network; an active network that is not connected is
        // treated the same way.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetTypeDic.NET_UNKNOW;
        }
        // Wi-Fi is checked before the mobile subtype, so a Wi-Fi connection never reaches the
        // subtype switch.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetTypeDic.NET_WIFI;
        }
        // Any transport other than Wi-Fi or mobile is reported as unknown.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NetTypeDic.NET_UNKNOW;
        }
        // Groups the mobile radio technology by generation: for example, NETWORK_TYPE_HSPAP
        // returns NET_3G and NETWORK_TYPE_LTE returns NET_4G, while any subtype not listed falls
        // to NET_UNKNOW.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NetTypeDic.NET_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return NetTypeDic.NET_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NetTypeDic.NET_4G;
            default:
                return NetTypeDic.NET_UNKNOW;
        }
    }

    public static String getAppVersionName(Context context) {
        try {
            // Flags 0 request only the basic package info; if the package is not found, the catch
            // returns null.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
