/*
 * Picks the set of server base URLs the app talks to. Environments are read from
 * assets/net_config.json and parsed with Gson on every call. The selected name is fixed to
 * "newbjym" unless Constants.DEBUG, in which case it comes from preferences written by
 * setEnvironment. The "shoudong" environment takes its API URL from preferences written by
 * setManualHttpUrl. initConstans copies the chosen entry into Constants' static fields, so later
 * changes to either preference reach those fields only when initConstans runs again.
 */
package com.bs.cloud.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.bs.cloud.Constants;
import com.bs.cloud.model.NetAddressVo;
import com.dallavan.baselib.base.TPreferences;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * 描述：接口环境工具类
 */

public class NetEnvironmentUtil {

    /**
     * Preference keys for the selected environment name and for the manually entered API URL.
     */
    public static final String SP_KEY_HTTP_ENVIROMENT = "http_enviroment";
    public static final String SP_KEY_HTTP_API_URL = "http_api_url";


    /**
     * 初始化全局常量
     *
     * @return 成功或失败
     */
    public static boolean initConstans(Context context) {
        if (null == context) {
            throw new RuntimeException("context can't be null");
        }
        // A false result leaves every Constants URL unchanged; this happens when the file is
        // missing or empty or no environment name matches.
        NetAddressVo netAddressVo = getCurEnvironment(context);
        if (null != netAddressVo) {
            Constants.HttpDownloadUrl = netAddressVo.getHttpDownloadUrl();
            Constants.HttpApiUrl = netAddressVo.getHttpApiUrl();
            Constants.HttpWebUrl = netAddressVo.getHttpWebUrl();
            Constants.HttpImgUrl = netAddressVo.getHttpImgUrl();
            Constants.HttpThirdPart=netAddressVo.getHttpThirdPart();
            Constants.HttpSelsaLorUrl=netAddressVo.getHttpSelsaLorUrl();
            return true;
        }
        return false;
    }

    /**
     * 说明：Assets中获取环境列表
     *
     * @return 环境列表 or null
     */
    public static ArrayList<NetAddressVo> getNetEnvironments(Context context) {
        if (context == null) {
            throw new RuntimeException("context can't be null");
        }
        AssetManager am = context.getAssets();
        TPreferences tPreferences = new TPreferences(context);

        // Lines are joined without separators. Only IOException is caught here and turned into
        // null; Gson parse errors are not caught.
        InputStream is;
        try {
            is = am.open("net_config.json");

            BufferedReader br = new BufferedReader(new InputStreamReader(is));

            StringBuffer sb = new StringBuffer();
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }

            // An empty file or empty list gives null rather than an empty list, which callers
            // treat as no environments.
            if (TextUtils.isEmpty(sb)) {
                return null;
            }
            Gson gson = new Gson();
            ArrayList<NetAddressVo> netAddressVos = gson.fromJson(sb.toString(), new TypeToken<ArrayList<NetAddressVo>>() {
            }.getType());
            if (netAddressVos == null || netAddressVos.isEmpty()) {
                return null;
            }

            //手动填写获取保存的值
            for (NetAddressVo netAddressVo : netAddressVos) {
                // Uses the saved URL only if one exists; otherwise the URL from the asset file
                // stays as the default.
                if (isManual(netAddressVo.getEnvironment())) {
                    netAddressVo.setHttpApiUrl(tPreferences.getStringData(SP_KEY_HTTP_API_URL, netAddressVo.getHttpApiUrl()));
                }
            }

            return netAddressVos;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 说明：获取当前选中的环境
     *
     * @return 当前选中环境 or null
     */
    public static NetAddressVo getCurEnvironment(Context context) {
        if (context == null) {
            throw new RuntimeException("context can't be null");
        }
        TPreferences tPreferences = new TPreferences(context);
        //默认新版链接
        String tempNetAddress = "newbjym";
        //debug模式可以自由更换链接
        if (Constants.DEBUG) {
            tempNetAddress = tPreferences.getStringData(SP_KEY_HTTP_ENVIROMENT, tempNetAddress);
        }

        ArrayList<NetAddressVo> netAddressVos = getNetEnvironments(context);
        if (netAddressVos != null) {
            for (NetAddressVo netAddressVo : netAddressVos) {
                if (TextUtils.equals(netAddressVo.getEnvironment(), tempNetAddress)) {
                    if (isManual(tempNetAddress)) {
                        netAddressVo.setHttpApiUrl(tPreferences.getStringData(SP_KEY_HTTP_API_URL, netAddressVo.getHttpApiUrl()));
                    }
                    return netAddressVo;
                }
            }
        }
        // Null when the name is not in the list, for example a saved name that the asset file no
        // longer contains.
        return null;
    }

    /**
     * 说明：设置当前环境
     *
     * @param environment 要设置的环境值
     * @return 是否设置成功
     */
    public static boolean setEnvironment(Context context, String environment) {
        if (context == null) {
            throw new RuntimeException("context can't be null");
        }
        if (TextUtils.isEmpty(environment)) {
            return false;
        }
        TPreferences tPreferences = new TPreferences(context);
        ArrayList<NetAddressVo> netAddressVos = getNetEnvironments(context);
        if (netAddressVos != null) {
            for (NetAddressVo netAddressVo : netAddressVos) {
                // The name is saved only if the asset list contains it; unknown or empty names
                // leave the saved choice untouched and return false.
                if (TextUtils.equals(netAddressVo.getEnvironment(), environment)) {
                    tPreferences.setStringData(SP_KEY_HTTP_ENVIROMENT, environment);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Stores any non-empty string; it only affects the "shoudong" environment, and reaches
     * Constants after initConstans runs again.
     */
    public static boolean setManualHttpUrl(Context context, String url) {
        if (context == null) {
            throw new RuntimeException("context can't be null");
        }
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        TPreferences tPreferences = new TPreferences(context);
        tPreferences.setStringData(SP_KEY_HTTP_API_URL, url);
        return true;
    }

    /**
     * TextUtils.equals accepts null, so a null environment simply gives false.
     */
    public static boolean isManual(String environment) {
        if (TextUtils.equals(environment, "shoudong")) {
            return true;
        }
        return false;
    }


}
