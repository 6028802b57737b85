/*
 * Holds the app-wide request settings in static fields: server URL, area code, account id and
 * login flag. Every allocation overload passes its arguments on to the four-argument version. That
 * version replaces the URL and the code only when a non-empty value is given, and initializes
 * FateConfiguration with the resulting URL. It then picks the account id: a supplied id marks the
 * user as logged in, otherwise a random id is created once, stored through LSeaLocalDataUtils and
 * reused on later calls.
 */
package com.selsalor.archer.healthinformation;

import android.content.Context;

import com.prirora.gilgamesh.master.FateConfiguration;
import com.selsalor.archer.healthinformation.utils.LSeaLocalDataUtils;

import java.util.UUID;

public class LSeaInletnAllocation {

    //主机
    public static String baseUrl = "http://news.service.example:8066/";
    //拼音缩写
    public static String baseAreaNo = "bFgYKLHk";
    //获取用的id
    public static String baseIdAccount;

    //是否传入了id//没有获取到就是用随机id
    private static final int UNLOGIN = 0;
    private static final int LOGIN = 1;
    /**
     * Stays -1 until allocation runs; afterwards it is LOGIN (1) or UNLOGIN (0).
     */
    public static int baseFgTemp = -1;

    public static String baseIdUser;

    /**
     * 设置地址
     *
     * @param context
     * @param itUrl
     * @param itCode 可为NULL
     * @param itId 可为NULL--表示未登录
     */
    public static void allocation(Context context, String itUrl, String itCode, String itId) {
        if (itUrl != null&&!"".equals(itUrl)) {
            baseUrl = itUrl;
        }
        // Runs after the URL override so the configuration gets the final URL, for example the
        // default when itUrl is null or empty.
        FateConfiguration.initialize(context, baseUrl);
        if (itCode != null&&!"".equals(itCode)) {
            baseAreaNo = itCode;
        }
        //是否登录的判断，没有登录的时候就用随机ID
        if (itId != null&&!"".equals(itId)) {
            baseFgTemp = LOGIN;
            baseIdAccount = itId;
        } else {
            baseFgTemp = UNLOGIN;
            // A 36-character UUID with its four hyphens removed gives a 32-character id, which is
            // stored so the same anonymous id returns on every later launch.
            if (LSeaLocalDataUtils.getAccountId() == null) {
                String id = UUID.randomUUID().toString().replace("-", "");
                baseIdAccount = id;
                LSeaLocalDataUtils.setAccountId(id);
            } else {
                baseIdAccount = LSeaLocalDataUtils.getAccountId();
            }
        }
    }

    public static void allocation(Context context, String itCode, String itId) {
        allocation(context, null, itCode, itId);
    }

    public static void allocation(Context context, String itId) {
        allocation(context, null, null, itId);
    }

    /**
     * Context comes last here; that order tells it apart from (Context, String, String), which
     * treats its second argument as the area code, not the URL.
     */
    public static void allocation(String itUrl, String itId, Context context) {
        allocation(context, itUrl, null, itId);
    }
}
