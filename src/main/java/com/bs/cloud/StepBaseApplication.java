/*
 * Holds process-wide state for the app: a small registry of objects handed out through
 * getSystemService, lazily measured screen size, app-specific storage folders, a local broadcast
 * bus, and the user's health profile. onCreate must run before getSystemService can return the
 * TPreferences entry, because serviceMap is created there. The health profile is kept in memory
 * and mirrored as JSON under the "health_info" preference, so getHealthBean can rebuild it after a
 * restart. setHealthBean also starts or stops step tracking through AijkApi2, so the stored
 * profile and the step service change together.
 */
package com.bs.cloud;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.multidex.MultiDex;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.ArrayMap;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.base.step.base.StepApplication;
import com.bs.cloud.model.home.IndexVo;
import com.dallavan.baselib.base.AppContext;
import com.dallavan.baselib.base.TPreferences;
import com.dallavan.baselib.log.LongLog;
import com.dallavan.baselib.util.Installation;
import com.dallavan.baselib.util.StringUtil;
import com.selverio.healthy.AijkApi2;
import com.selverio.healthy.bean.UpdateBean;
import com.selverio.healthy.utils.SPUtils;
import com.selverio.healthy.utils.StandardValueUtils;
import com.zhy.autolayout.config.AutoLayoutConifg;

import java.io.File;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

/**
 * Subclasses only need to supply getTag, whose value becomes the folder name under the external
 * files and cache directories.
 */
public abstract class StepBaseApplication extends StepApplication {

    /**
     * Checked before the platform in getSystemService, so any key put here hides a system service
     * of the same name; it is null until onCreate runs.
     */
    public ArrayMap<String, Object> serviceMap;
    public String storeDir;
    public String storeImageUrl;

    //单例变量
    private static LocalBroadcastManager mLocalBroadcastManager;

    /**
     * Zero means "not measured yet"; both getters fill width and height together, so one lookup
     * serves both.
     */
    private static int widthPixels;
    private static int heightPixels;

    /**
     * Must return a string that is valid as a single path segment, since it is placed between
     * separators in every storage path.
     */
    public abstract String getTag();

    /**
     * 获取屏幕宽度
     */
    public static int getWidthPixels() {
        // If the display reports 0, the value stays 0 and the WindowManager is queried again on
        // every call.
        if (widthPixels == 0) {
            WindowManager wm = (WindowManager) AppContext.getContext().getSystemService(WINDOW_SERVICE);
            DisplayMetrics metrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(metrics);
            widthPixels = metrics.widthPixels;
            heightPixels = metrics.heightPixels;
        }
        return widthPixels;
    }

    /**
     * 获取屏幕高度
     */
    public static int getHeightPixels() {
        if (heightPixels == 0) {
            WindowManager wm = (WindowManager) AppContext.getContext().getSystemService(WINDOW_SERVICE);
            DisplayMetrics metrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(metrics);
            widthPixels = metrics.widthPixels;
            heightPixels = metrics.heightPixels;
        }
        return heightPixels;
    }

    /**
     * Returns 1 rather than dividing by zero when either dimension is unknown; for example 1080 x
     * 1920 gives 1080 / 1920 = 0.5625.
     */
    public float getWH() {
        int widthPixels = getWidthPixels();
        if (widthPixels <= 0) {
            return 1;
        }
        int heightPixels = getHeightPixels();
        if (heightPixels <= 0) {
            return 1;
        }
        return (float) widthPixels / (float) heightPixels;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Built before anything else, so getSystemService calls made during super.onCreate() and
        // earlier still go to the platform.
        serviceMap = new ArrayMap<>();
        TPreferences preferences = new TPreferences(this);
        // The class-name key lets getSystemService("com.dallavan.app.TPreferences") return this
        // instance instead of a platform service.
        serviceMap.put("com.dallavan.app.TPreferences", preferences);
        // An id is written only when none is stored, so the same deviceId survives every later
        // launch.
        if (StringUtil.isEmpty(preferences.getStringData("deviceId"))) {
            preferences.setStringData("deviceId", Installation.id(getApplicationContext()));
        }
        // Replaces the default socket factory for all HttpsURLConnection use in the process; a
        // failure is only printed and start-up continues.
        handleSSLHandshake();

        // The stored standard ranges are reset on every start. Every bound is "", so that
        // StandardValueUtils' defaults apply, except temperature, which is 36 to 37.
        StandardValueUtils.setTiWenDeviceType(this, 1);
        StandardValueUtils.setStandardDiastolic(this, "", "");
        StandardValueUtils.setStandardSystolic(this, "", "");
        StandardValueUtils.setStandardRate(this, "", "");
        StandardValueUtils.setStandardStepTarget(this, "");
        StandardValueUtils.setStandardFastingBlood(this, "", "");//餐前
        StandardValueUtils.setStandardPostprandialBlood(this, "", "");//餐后
        StandardValueUtils.setStandardBMI(this, "", "");
        StandardValueUtils.setStandardTemperature(this, "37", "36");

        // Makes the auto-layout library scale against the real device size instead of its default.
        AutoLayoutConifg.getInstance().useDeviceSize();
    }

    @Override
    public Object getSystemService(String name) {
        // The null check covers calls that arrive before onCreate, such as from attachBaseContext.
        if (serviceMap != null && serviceMap.containsKey(name)) {
            return serviceMap.get(name);
        } else {
            return super.getSystemService(name);
        }
    }

    public String getStoreDir() {
        // Cached only on success; when external storage is unavailable this returns null and tries
        // again next time.
        if (storeDir == null) {
            File file = getExternalFilesDir("");
            if (file != null) {
                StringBuffer sbf = new StringBuffer();
                sbf.append(file.getPath());
                sbf.append(File.separator);
                // The result ends with a separator, e.g. ".../files/<tag>/", which
                // getStoreImageDir relies on when appending "image".
                sbf.append(getTag());
                sbf.append(File.separator);

                File fileNew = new File(sbf.toString());
                if (!fileNew.exists()) {
                    // mkdir creates only the last level, so this depends on the directory from
                    // getExternalFilesDir already existing.
                    fileNew.mkdir();
                }
                storeDir = sbf.toString();
            }
        }
        return storeDir;
    }

    /**
     * Not cached and built on every call; unlike getStoreDir the returned path has no trailing
     * separator, and mkdirs creates any missing parents.
     */
    public String getCacheDir(String tag) {
        File file = getExternalCacheDir();
        if (file != null) {
            StringBuffer sbf = new StringBuffer();
            sbf.append(file.getPath());
            sbf.append(File.separator);
            sbf.append(getTag());
            sbf.append(File.separator);
            sbf.append(tag);
            File fileNew = new File(sbf.toString());
            if (!fileNew.exists()) {
                fileNew.mkdirs();
            }
            return sbf.toString();
        }
        return null;
    }

    public String getStoreImageDir() {
        if (storeImageUrl == null) {
            // A null store dir makes this return null without caching, so a later call can still
            // succeed.
            if (getStoreDir() == null) {
                return null;
            }
            // For example ".../files/<tag>/" becomes ".../files/<tag>/image/".
            storeImageUrl = new StringBuffer(getStoreDir()).append("image").append(File.separator).toString();
            File file = new File(storeImageUrl);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        return storeImageUrl;
    }

    public String getStoreImageDir(String tag) {
        String url = null;
        // Calling the no-argument overload first makes sure the shared image folder exists before
        // the tagged subfolder is built under it.
        if (getStoreImageDir() == null) {
            return url;
        }
        // Built fresh each time and not cached, and it ends with a separator, e.g.
        // ".../files/<tag>/image/<tag arg>/".
        url = new StringBuffer(getStoreDir()).append("image").append(File.separator).append(tag).append(File.separator).toString();
        File file = new File(url);
        if (!file.exists()) {
            file.mkdirs();
        }
        return url;
    }

    public static void sendProcessBroadcast(Intent intent) {
        // All three broadcast helpers share one lazily created manager, so broadcasts stay inside
        // this process and only reach receivers registered through registerProcessReceiver.
        if (mLocalBroadcastManager == null) {
            mLocalBroadcastManager = LocalBroadcastManager.getInstance(AppContext.getContext());
        }
        mLocalBroadcastManager.sendBroadcast(intent);
    }

    public static void registerProcessReceiver(BroadcastReceiver receiver, IntentFilter intentFilter) {
        if (mLocalBroadcastManager == null) {
            mLocalBroadcastManager = LocalBroadcastManager.getInstance(AppContext.getContext());
        }
        mLocalBroadcastManager.registerReceiver(receiver, intentFilter);
    }

    public static void unregisterProcessReceiver(BroadcastReceiver receiver) {
        if (mLocalBroadcastManager == null) {
            mLocalBroadcastManager = LocalBroadcastManager.getInstance(AppContext.getContext());
        }
        mLocalBroadcastManager.unregisterReceiver(receiver);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // After this, the TPreferences key falls through to the platform in getSystemService.
        serviceMap.clear();
        AppContext.clear();
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs after super.attachBaseContext so the base context exists; classes in secondary dex
        // files can only be loaded once this has returned.
        MultiDex.install(this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    /**
     * In-memory copy of the profile; the persisted JSON under "health_info" is the fallback read
     * by getHealthBean.
     */
    private UpdateBean healthBean;

    public void setHealthBean(IndexVo indexVo) {
        // A missing index or person is treated as logging out: step tracking stops and both the
        // cached and stored profile are cleared.
        if (indexVo == null || indexVo.person == null) {
            try {
                Log.d(LongLog.TAG, "StepBaseApplication;setHealthBean;stopStep");
                AijkApi2.stopStep(this);
                SPUtils.clearAllStepDate(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            TPreferences.getInstance().setStringData("health_info", null);
            healthBean = null;
        } else {
            healthBean = new UpdateBean();

            if (indexVo.person.certificate != null) {
                healthBean.cardNo = indexVo.person.certificate.certificateNo;
                // Certificate fields are left unset when the person has no certificate.
                healthBean.cardType = formatCardType(indexVo.person.certificate.certificateType);
            }
            healthBean.name = indexVo.person.personName;
            healthBean.mobile = indexVo.person.phoneNo;
            healthBean.birthday = indexVo.person.dob;
            // Concatenating with "" turns the numeric age into a string, e.g. 34 becomes "34".
            healthBean.age = indexVo.person.getAge() + "";
            healthBean.sex = indexVo.person.sex;
            healthBean.inputer = "";
            healthBean.dataId = indexVo.person.mpiId;
            Log.d(LongLog.TAG, "StepBaseApplication;setHealthBean;initStep");
            // Step tracking is started with the new profile before it is stored, so a restart
            // rebuilds the same bean that was passed to the step service.
            AijkApi2.initStep(this, healthBean);

            TPreferences.getInstance().setStringData("health_info", JSON.toJSONString(healthBean));
        }
    }

    public UpdateBean getHealthBean() {
        if (healthBean != null) {
            return healthBean;
        } else {
            String data = TPreferences.getInstance().getStringData("health_info");
            if (StringUtil.isEmpty(data)) {
                return null;
            }
            // The parsed bean is cached, so later calls skip reading the preference again.
            healthBean = JSON.parseObject(data, UpdateBean.class);
            return healthBean;
        }
    }

    /**
     * Drops the leading zero of two-digit codes ("03" becomes "3"), keeps "11" and "99", and maps
     * anything else, including null, to "99".
     */
    private String formatCardType(String cardType) {
        if ("01".equals(cardType)) {
            return "1";
        } else if ("02".equals(cardType)) {
            return "2";
        } else if ("03".equals(cardType)) {
            return "3";
        } else if ("04".equals(cardType)) {
            return "4";
        } else if ("05".equals(cardType)) {
            return "5";
        } else if ("06".equals(cardType)) {
            return "6";
        } else if ("07".equals(cardType)) {
            return "7";
        } else if ("11".equals(cardType)) {
            return "11";
        } else if ("99".equals(cardType)) {
            return "99";
        }
        return "99";
    }

    /**
     * Called from onCreate but static and public, so it can be called again to reset the default
     * socket factory.
     */
    public static void handleSSLHandshake() {
        try {
            // Uses the platform's default trust managers and hostname verification
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, null, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
