/*
 * Reads phone, SIM, network and app package details. The constructor keeps the Context and fetches
 * the TelephonyManager once. Most getters delegate straight to that manager or to Build, and the
 * package-related ones go through the Context's PackageManager. print calls the getters in a fixed
 * order and joins their results into one multi-line report, mapping integer states to Chinese
 * labels.
 */
package com.selverio.healthy.bean;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

public class MobileInfo {
	/**
	 * Kept for the object's lifetime; getMobileResolution additionally needs it to be an Activity.
	 */
	protected Context context;
	private TelephonyManager teleManager = null;
	public MobileInfo(Context _ctx) {
		this.context = _ctx;
		// Fetched once here and reused by every telephony getter and by print.
		teleManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}
	/**
	 * 获取手机类型，与硬件设备无关
	 */
	public static String getDeviceName() {
		// Static, so it needs no instance; getMobileModel returns the same Build.MODEL value.
		return Build.MODEL;
	}
	/**
	 * 获取Android版本号
	 */
	public String getAndroidVersion(){
		return Build.VERSION.RELEASE;
	}
	public int getDataActivity(){
		return  teleManager.getDataActivity();
	}
	public int getDataState(){
		return  teleManager.getDataState();
	}
	/**
	 * The telephony getters here catch nothing, so anything the platform throws reaches the
	 * caller, such as a SecurityException when phone-state permission is not granted. Among them,
	 * only getNetworkCountryIso catches exceptions.
	 */
	public String getDeviceId(){
		return  teleManager.getDeviceId();
	}
	public String getLine1Number(){
		return teleManager.getLine1Number();
	}
	public String getMobileBrand(){
		return Build.BRAND;
	}
	public String getMobileModel(){
		return Build.MODEL;
	}
	@SuppressWarnings("deprecation")
	public String getMobileResolution(){
		// Requires the Context to be an Activity, otherwise the cast throws ClassCastException.
		// Width comes before height, joined by an asterisk, so a 1080 by 1920 display gives
		// 1080*1920.
		DisplayMetrics dm = new DisplayMetrics();		
        ((Activity)context).getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);  
        int screenHeight = dm.heightPixels;
        int screenWidth  = dm.widthPixels;
        String resolution =screenWidth+"*"+screenHeight;
		return resolution;
	}
	public String getNetworkCountryIso(){
		String countryIso  ="";
		// Any exception is printed and mapped to an empty string instead of propagating.
		try {
			 countryIso  = teleManager.getNetworkCountryIso();
		} catch (Exception e) {
			countryIso="";
			e.printStackTrace();
		}
		return countryIso;
	}
	public String getNetworkOperator(){
		return teleManager.getNetworkOperator();
	}
	public String getNetworkOperatorName(){
		return teleManager.getNetworkOperatorName();
	}
	/**
	 * 获取手机当前的网络状态类型，如EDGE,UMTS
	 */
	public int getNetworkType(){
		return teleManager.getNetworkType();
	}
	public String getPackageName(){
		String appPackage = "";
		// If the PackageManager lookup throws, the Context's package name is returned directly.
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			appPackage = pi.packageName;
		} catch (Exception e) {
			appPackage = context.getPackageName();
		}
		return appPackage;
	}
	public String getPhoneType(){
		String phoneType ="";
		// Any constant outside the four listed falls to the default label.
		int type = teleManager.getPhoneType();
		switch (type) {
		case TelephonyManager.PHONE_TYPE_NONE:
			phoneType ="未知";
			break;
		case TelephonyManager.PHONE_TYPE_GSM:
			phoneType ="GSM";
			break;
		case TelephonyManager.PHONE_TYPE_CDMA:
			phoneType ="CDMA";
			break;
		case TelephonyManager.PHONE_TYPE_SIP:
			phoneType ="SIP";
			break;
		default:
			phoneType="其他";
			break;
		}
		return phoneType;
	}
	public String getSimCountryIso(){
		return teleManager.getSimCountryIso();
	}
	public String getSimOperator(){
		return teleManager.getSimOperator();
	}
	public String getSimOperatorName(){
		return teleManager.getSimOperatorName();
	}
	public String getSimSerialNumber(){
		return teleManager.getSimSerialNumber();
	}
	public int getSimState(){
		return teleManager.getSimState();
	}
	public String getSubscriberId(){
		return teleManager .getSubscriberId();
	}
	public int getVersionCode() {
		// Falls back to 1 when the package lookup throws, so callers get a number rather than an
		// exception.
		int appVersionCode = 1;
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			appVersionCode = pi.versionCode;
		} catch (Exception e) {
			appVersionCode = 1;
		}
		return appVersionCode;
	}
	public String getVersionName() {
		// Falls back to "1.0" when the package lookup throws.
		String appVersionName = "1.0";
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			appVersionName = pi.versionName;
		} catch (Exception e) {
			appVersionName = "1.0";
		}
		return appVersionName;
	}
	/**
	 * 如果是国际漫游则为true，否则为false
	 */
	public boolean isNetworkRoaming(){
		return teleManager.isNetworkRoaming();
	}
	public String print(){
		// Every section after the first starts with \r\n, so the report has one key=value line per
		// item in a fixed order. Each switch has a default, so an unrecognised constant still
		// yields a line.
		StringBuilder _printSb = new StringBuilder();
		String dateStatInfo="";
		switch (getDataState()) {
		case TelephonyManager.DATA_ACTIVITY_NONE:
			dateStatInfo="DataState=数据连接状态：活动，但无数据发送和接受";
			break;
		case TelephonyManager.DATA_ACTIVITY_IN:
			dateStatInfo="DataState=数据连接状态：活动，正在接受数据";
			break;
		case TelephonyManager.DATA_ACTIVITY_INOUT:
			dateStatInfo="DataState=数据连接状态：活动，正在接受和发送数据";
			break;
		case TelephonyManager.DATA_ACTIVITY_OUT:
			dateStatInfo="DataState=数据连接状态：活动，正在发送数据";
			break;
		default:
			dateStatInfo="DataState=数据连接状态：未知";
			break;
		}
		_printSb.append(dateStatInfo);
		
		String dataActivityInfo="";
		switch (getDataActivity()) {
		case TelephonyManager.DATA_CONNECTING:
			dataActivityInfo="\r\nDataActivity=数据连接状态：正在连接";
			break;
		case TelephonyManager.DATA_DISCONNECTED:
			dataActivityInfo="\r\nDataActivity=数据连接状态：断开";
			break;
		case TelephonyManager.DATA_SUSPENDED:
			dataActivityInfo="\r\nDataActivity=数据连接状态：暂停";
			break;
		default:
			dataActivityInfo="\r\nDataActivity=数据连接状态：未知";
			break;
		}
		_printSb.append(dataActivityInfo);
		
		String netWorkTypeInfo="";
		switch (getNetworkType()) {
		case TelephonyManager.NETWORK_TYPE_CDMA:
			netWorkTypeInfo="\r\nNetworkType=网络类型为CDMA";
			break;
		case TelephonyManager.NETWORK_TYPE_EDGE:
			netWorkTypeInfo="\r\nNetworkType=网络类型为EDGE";
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
			netWorkTypeInfo="\r\nNetworkType=网络类型为EVDO0";
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
			netWorkTypeInfo="\r\nNetworkType=网络类型为EVDOA";
			break;
		case TelephonyManager.NETWORK_TYPE_GPRS:
			netWorkTypeInfo="\r\nNetworkType=网络类型为GPRS";
			break;
		case TelephonyManager.NETWORK_TYPE_HSDPA:
			netWorkTypeInfo="\r\nNetworkType=网络类型为HSDPA";
			break;
		case TelephonyManager.NETWORK_TYPE_HSPA:
			netWorkTypeInfo="\r\nNetworkType=网络类型为HSPA";
			break;
		case TelephonyManager.NETWORK_TYPE_HSUPA:
			netWorkTypeInfo="\r\nNetworkType=网络类型为HSUPA";
			break;
		case TelephonyManager.NETWORK_TYPE_UMTS:
			netWorkTypeInfo="\r\nNetworkType=网络类型为UMTS";
			break;
		default:
			netWorkTypeInfo="\r\nNetworkType=未知";
			break;
		}
		_printSb.append(netWorkTypeInfo);
		
		// getPhoneType already returns a label, so it is appended without a switch.
		_printSb.append("\r\nPhoneType="+getPhoneType());
		
		String simStateInfo="";
		switch (getSimState()) {
		case TelephonyManager.SIM_STATE_ABSENT:
			simStateInfo="\r\nSimState=SIM卡未找到";
			break;
		case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
			simStateInfo="\r\nSimState=SIM卡网络被锁定，需要Network PIN解锁";
			break;
		case TelephonyManager.SIM_STATE_PIN_REQUIRED:
			simStateInfo="\r\nSimState=SIM卡PIN被锁定，需要User PIN解锁";
			break;
		case TelephonyManager.SIM_STATE_PUK_REQUIRED:
			simStateInfo="\r\nSimState=SIM卡PUK被锁定，需要User PUK解锁";
			break;
		case TelephonyManager.SIM_STATE_READY:
			simStateInfo="\r\nSimState=SIM卡可用";
			break;
		case TelephonyManager.SIM_STATE_UNKNOWN:
			simStateInfo="\r\nSimState=SIM卡未知";
			break;
		default:
			simStateInfo="\r\nSimState=SIM卡状态未知";
			break;
		}
		_printSb.append(simStateInfo);
		
		// The remaining lines append raw getter results, and null prints as the text null. print
		// catches nothing, so an exception from any identifier getter aborts the whole report.
		_printSb.append("\r\nSimCountryIso="+getSimCountryIso());
		_printSb.append("\r\nNetworkCountryIso="+getNetworkCountryIso());
		_printSb.append("\r\nSimOperator="+getSimOperator()+",SimOperatorName="+getSimOperatorName());
		_printSb.append("\r\nNetworkOperator="+getNetworkOperator()+",NetworkOperatorName="+getNetworkOperatorName());
		_printSb.append("\r\nSubscriberId="+getSubscriberId());
		_printSb.append("\r\nDeviceId="+getDeviceId());
		_printSb.append("\r\nSimSerialNumber="+getSimSerialNumber());
		_printSb.append("\r\nLine1Number="+getLine1Number());
		_printSb.append("\r\nIsNetworkRoaming="+(isNetworkRoaming()?"true":"false"));
		return _printSb.toString();
	}
}
